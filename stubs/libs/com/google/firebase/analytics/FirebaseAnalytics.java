// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics). The app only
// gets the instance; nothing is logged or sent.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * The analytics instance of the app.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
