/*
 * Sets up crash reporting, the Sugar ORM, locale switching, analytics and remote config at
 * startup, and registers the GPS and connectivity receivers on the application context. It keeps
 * that context in a static field that other classes, such as FcmListenerService, read through
 * getContext, so they depend on onCreate having run first. Once the remote config fetch completes,
 * it sets the distance bounds returned by getMaxDistance and getMinDistance. Until then the
 * built-in defaults apply. The other static helpers handle distance and angle maths, the keyboard
 * and window, asset loading, restarting the app, and starting or stopping BackService.
 */
package com.caldafen.app_client.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.LocalePreference;
import com.franmontiel.localechanger.matcher.MatchingAlgorithm;
import com.franmontiel.localechanger.matcher.MatchingLocales;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.orm.SugarContext;
import com.caldafen.app_client.R;
import com.caldafen.app_client.receiver.GpsReceiver;
import com.caldafen.app_client.receiver.InternetReceiver;
import com.caldafen.app_client.service.BackService;
import com.caldafen.app_client.utils.Logger;

import io.fabric.sdk.android.Fabric;
import io.reactivex.plugins.RxJavaPlugins;

import ir.rentevio.api.model.NearByResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class App extends MultiDexApplication {
    private static final String TAG = App.class.getSimpleName();

    private static Context appContext;
    /**
     * These defaults hold until applyRemoteConfig runs, and only a positive remote value replaces
     * each one.
     */
    private static float maxDistance = 100_000;

    private static float minDistance = 400;

    private InternetReceiver internetReceiver;
    private GpsReceiver gpsReceiver;

    private FirebaseRemoteConfig remoteConfig;



    /**
     * Reads both bounds from whatever values remote config currently holds, fetched or default. A
     * value of 0 or less, which is also what a missing key returns, leaves the current bound in
     * place. The long is widened to a float, which is exact up to 2^24.
     */
    private void applyRemoteConfig() {
        if (remoteConfig.getLong("MAX_DISTANCE") > 0)
            maxDistance = remoteConfig.getLong("MAX_DISTANCE");


        if (remoteConfig.getLong("MIN_DISTANCE") > 0)
            minDistance = remoteConfig.getLong("MIN_DISTANCE");
    }

    /**
     * Reflects a rotation about 180 degrees: 0 gives 180 and 90 gives 90. Java's % keeps the sign
     * of the dividend, so a rotation above 180 gives a negative angle; for example, 270 gives -90.
     */
    public static int calculateAngle(int rotation) {
        int angle = (-rotation + 180) % 360;
        Logger.i(TAG, "calculateAngle:" + angle);
        return angle;
    }

    /**
     * Registered on the application context, so the receiver lives as long as the process; it is
     * unregistered only in onTerminate.
     */
    private void registerGpsReceiver() {
        gpsReceiver = new GpsReceiver();
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        appContext.registerReceiver(gpsReceiver, intentFilter);
    }




    /**
     * Converts both fixes to LatLng and returns the distance in metres that
     * Location.distanceBetween writes into results[0], measured on the WGS84 ellipsoid.
     */
    public static float distanceBetween(Location start, Location end) {
        LatLng startLatLng = new LatLng(start.getLatitude(), start.getLongitude());
        LatLng endLatLng = new LatLng(end.getLatitude(), end.getLongitude());
        float[] results = {0};
        Location.distanceBetween(
                startLatLng.latitude,
                startLatLng.longitude,
                endLatLng.latitude,
                endLatLng.longitude,
                results
        );
        return results[0];
    }

    private void registerInternetReceiver() {
        internetReceiver = new InternetReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(internetReceiver, intentFilter);
    }

    private void initAnalytics() {
        FirebaseAnalytics.getInstance(this);
    }

    /**
     * Returns null until onCreate sets it. Because it holds the application context, keeping it in
     * a static field does not keep any activity alive.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * From API 24 the configuration holds a list of locales, and the first one is the locale in
     * use. Older versions expose a single locale field.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Returns the supported languages passed to LocaleChanger, building a new list on each call.
     */
    public static List<Locale> getLocales() {
        List<Locale> list = new ArrayList<>();
        list.add(new Locale("fa"));
        list.add(new Locale("en"));
        list.add(new Locale("ar"));
        return list;
    }

    public static float getMaxDistance() {
        Logger.d(TAG, "max_distance: " + maxDistance);
        return maxDistance;
    }
    public static float getMinDistance() {
        Logger.d(TAG, "min_distance: " + minDistance);
        return minDistance;
    }

    /**
     * Loads the font from assets on every call, so each call creates a new Typeface.
     */
    public static Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf");
    }

    private void initLocaleChanger() {
        LocaleChanger.initialize(getApplicationContext(),
                getLocales(),
                new MatchingAlgorithm() {
                    @Override
                    public MatchingLocales findMatch(Locale locale, List<Locale> supportedLocales) {
                        return null;
                    }

                    @Override
                    public MatchingLocales findDefaultMatch(List<Locale> supportedLocales, List<Locale> systemLocales) {
                        return null;
                    }
                },
                LocalePreference.PreferSupportedLocale);
    }

    /**
     * requestWindowFeature works only before the activity's content view is set, so this must be
     * called before setContentView.
     */
    public static void hideActionBar(Activity activity) {
        Logger.d(TAG, "HideActionBar");
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The view's window token selects the window whose soft keyboard is closed; flag 0 sets no
     * special conditions for hiding it.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) App.getContext().getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fetched values are cached for an hour, so a fetch within that time returns the stored values
     * without a network call. handleFetchResult runs when the fetch completes, whether it
     * succeeded or not.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        long cacheExpiration = 3600; // 1 hour in seconds.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(
                this::handleFetchResult);
    }

    /**
     * applyRemoteConfig also runs after a failed fetch, so the bounds then come from the last
     * activated values or the XML defaults.
     */
    private void handleFetchResult(@NonNull Task task) {
        if (task.isSuccessful()) {
            // After the fetch has succeeded, activate the fetched values.
            Logger.d(TAG, "Fetch Succeeded");
            remoteConfig.activateFetched();
        } else {
            Logger.d(TAG, "Fetch Failed");
        }

        applyRemoteConfig();
    }

    /**
     * Compares only the ids, ignoring order, by checking for equal size and that every id of arr1
     * appears in arr2. Duplicates are not counted, so [1,1,2] and [1,2,2] count as matching.
     */
    public static boolean isTwoArrayListsWithSameValues(final ArrayList<NearByResponse.CarType> arr1, final ArrayList<NearByResponse.CarType> arr2) {
        ArrayList<Integer> l1 = new ArrayList<>();
        for (NearByResponse.CarType carType : arr1) {
            l1.add(carType.getId());
        }
        ArrayList<Integer> l2 = new ArrayList<>();
        for (NearByResponse.CarType carType : arr2) {
            l2.add(carType.getId());
        }

        if (l1.size() == l2.size() &&
                l2.containsAll(l1)) {
            return true;
        }
        return false;
    }


    /**
     * Reads the whole asset in a single read, using available() as its size, and decodes it as
     * UTF-8; any failure is logged and null is returned.
     */
    public static String loadJSONFromAsset(Context context, String file_name) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file_name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
        return json;

    }

    /**
     * Finishes the calling activity, then relaunches the app's launcher activity in a fresh task
     * that replaces the current one.
     */
    public static void refreshApplication(Activity activity) {
        Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(i);
    }

    /**
     * Starts the service through the application context; from Android O the service moves itself
     * to the foreground in its own onCreate.
     */
    public static void startBackService() {
        Logger.d(TAG, "startBackService");
        Intent intent = new Intent(appContext, BackService.class);
        appContext.startService(intent);
    }

    public static void stopBackService() {
        Logger.d(TAG, "stopBackService");
        Intent intent = new Intent(appContext, BackService.class);
        appContext.stopService(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        Fabric.with(this, new Crashlytics());
        // Sends RxJava errors that no subscriber can receive to a stack trace, instead of the
        // default path that rethrows them and crashes the app.
        RxJavaPlugins.setErrorHandler(throwable -> throwable.printStackTrace());
        // appContext must be set here, before the receivers below are registered, because both
        // registrations go through it.
        appContext = getApplicationContext();
        SugarContext.init(this);

        registerInternetReceiver();
        registerGpsReceiver();
        initLocaleChanger();

        initAnalytics();
        initRemoteConfig();
    }

    /**
     * Android calls onTerminate only on emulators, so on real devices this cleanup does not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
        appContext.unregisterReceiver(internetReceiver);
        appContext.unregisterReceiver(gpsReceiver);
        Logger.d(TAG, "Terminate");

    }

    /**
     * A null start returns a fixed 120 instead of a distance. Otherwise the result is in metres,
     * as in the Location overload.
     */
    public static float distanceBetween(LatLng start, LatLng end) {
        if (start == null) {
            return 120;
        }
        float[] results = {0};
        Location.distanceBetween(
                start.latitude,
                start.longitude,
                end.latitude,
                end.longitude,
                results
        );
        return results[0];
    }
}
