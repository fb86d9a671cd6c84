// Stand-in for com.franmontiel.localechanger.utils.ActivityRecreationHelper (LocaleChanger
// library).
package com.franmontiel.localechanger.utils;

import android.app.Activity;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Recreates an activity on resume when the app's locale changed since the activity first resumed.
 */
public class ActivityRecreationHelper {
    private static final Map<Activity, Locale> activityLocales = new HashMap<>();

    public static void onResume(Activity activity) {
        Locale current = LocaleChanger.getLocale();
        Locale shown = activityLocales.get(activity);
        if (shown == null) {
            activityLocales.put(activity, current);
        } else if (!shown.equals(current)) {
            activity.recreate();
        }
    }

    public static void onDestroy(Activity activity) {
        activityLocales.remove(activity);
    }
}
