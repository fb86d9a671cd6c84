// Stand-in for com.github.javiersantos.appupdater.AppUpdater (AppUpdater library). start() fetches
// the update JSON ({"latestVersion": "2.3.0", "latestVersionCode": 230, "url": "<page>", ...})
// with okhttp; when the system property api.base.url is set, everything up to and including the
// first "/api/" of the JSON's URL is replaced by it. An update is there when latestVersionCode is
// above the app's versionCode (without it: latestVersion above versionName, compared number by
// number). Then every showEvery-th such check (counted in the SharedPreferences file
// "AppUpdater") shows a dialog with the set title, content and buttons; the update button opens
// the JSON's url with ACTION_VIEW, the do-not-show-again button (hidden when its text is empty)
// stops later dialogs. The texts for no update are kept, and no dialog says there is none.
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the app's update JSON and offers a newer version in a dialog.
 */
public class AppUpdater {
    private static final String TAG = "AppUpdater";
    private static final String PREFS_NAME = "AppUpdater";
    private static final String KEY_SUCCESSFUL_CHECKS = "successful_checks";
    private static final String KEY_SHOW_AGAIN = "show_again";
    private static final String BASE_URL_PROPERTY = "api.base.url";

    private final Activity activity;
    private Display display = Display.DIALOG;
    private UpdateFrom updateFrom = UpdateFrom.JSON;
    private String updateJsonUrl;
    private int showEvery = 1;
    private int titleUpdate;
    private int contentUpdate;
    private int titleNoUpdate;
    private int contentNoUpdate;
    private int buttonUpdate;
    private int buttonDismiss;
    private String buttonDoNotShowAgain;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        this.updateJsonUrl = url;
        return this;
    }

    public AppUpdater showEvery(int times) {
        this.showEvery = times;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(int resId) {
        this.titleUpdate = resId;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(int resId) {
        this.contentUpdate = resId;
        return this;
    }

    public AppUpdater setTitleOnUpdateNotAvailable(int resId) {
        this.titleNoUpdate = resId;
        return this;
    }

    public AppUpdater setContentOnUpdateNotAvailable(int resId) {
        this.contentNoUpdate = resId;
        return this;
    }

    public AppUpdater setButtonUpdate(int resId) {
        this.buttonUpdate = resId;
        return this;
    }

    public AppUpdater setButtonDismiss(int resId) {
        this.buttonDismiss = resId;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.buttonDoNotShowAgain = text;
        return this;
    }

    /**
     * Fetches the JSON in the background; the answer is handled on the main thread.
     */
    public void start() {
        if (!prefs().getBoolean(KEY_SHOW_AGAIN, true)) {
            return;
        }
        Request request = new Request.Builder().url(localUrl(updateJsonUrl)).build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "update check failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (!response.isSuccessful()) {
                    Log.d(TAG, "update check answered " + response.code());
                    return;
                }
                mainHandler.post(() -> onUpdateJson(body));
            }
        });
    }

    private void onUpdateJson(String body) {
        JSONObject json;
        boolean available;
        try {
            json = new JSONObject(body);
            available = isNewer(json);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.d(TAG, "update check unreadable: " + e.getMessage());
            return;
        }
        if (!available || activity.isFinishing()) {
            return;
        }
        int checks = prefs().getInt(KEY_SUCCESSFUL_CHECKS, 0) + 1;
        prefs().edit().putInt(KEY_SUCCESSFUL_CHECKS, checks).apply();
        if (checks % showEvery == 0) {
            showUpdateDialog(json.optString("url"));
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isNewer(JSONObject json) throws JSONException, PackageManager.NameNotFoundException {
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        if (json.has("latestVersionCode")) {
            return json.getInt("latestVersionCode") > info.versionCode;
        }
        return compareVersions(json.getString("latestVersion"), info.versionName) > 0;
    }

    /**
     * Compares dotted version names number by number; a missing part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parsePart(left[i]) : 0;
            int r = i < right.length ? parsePart(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void showUpdateDialog(String pageUrl) {
        new AlertDialog.Builder(activity)
                .setTitle(titleUpdate)
                .setMessage(contentUpdate)
                .setPositiveButton(buttonUpdate, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl))))
                .setNegativeButton(buttonDismiss, (dialog, which) -> dialog.dismiss())
                .setNeutralButton(buttonDoNotShowAgain, (dialog, which) ->
                        prefs().edit().putBoolean(KEY_SHOW_AGAIN, false).apply())
                .show();
    }

    private static String localUrl(String url) {
        String local = System.getProperty(BASE_URL_PROPERTY);
        int api = url.indexOf("/api/");
        if (local == null || local.isEmpty() || api < 0) {
            return url;
        }
        return local + url.substring(api + "/api/".length());
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
