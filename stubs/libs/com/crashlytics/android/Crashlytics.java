// Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash reporting kit). It is a kit
// of the project's own io.fabric.sdk.android.Kit, started by Fabric.with; it records nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit; its start-up work does nothing and nothing is reported.
 */
public class Crashlytics extends Kit<Void> {

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    protected Void doInBackground() {
        return null;
    }
}
