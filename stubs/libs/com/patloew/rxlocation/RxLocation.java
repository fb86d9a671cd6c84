// Stand-in for com.patloew.rxlocation.RxLocation (RxJava 2 wrapper of fused location and
// geocoding). Built here on Android's own LocationManager and Geocoder, which Robolectric's
// ShadowLocationManager and ShadowGeocoder feed in a run.
package com.patloew.rxlocation;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Entry to location updates (location()) and reverse geocoding (geocoding()).
 */
public class RxLocation {
    private final Context context;
    private final FusedLocation location;
    private final Geocoding geocoding;
    private long timeout;
    private TimeUnit timeoutUnit;

    public RxLocation(Context context) {
        this.context = context.getApplicationContext();
        this.location = new FusedLocation(this);
        this.geocoding = new Geocoding(this);
    }

    /**
     * The longest a single lookup (a geocoding call) may take before it fails with a timeout.
     */
    public void setDefaultTimeout(long time, TimeUnit timeUnit) {
        this.timeout = time;
        this.timeoutUnit = timeUnit;
    }

    public FusedLocation location() {
        return location;
    }

    public Geocoding geocoding() {
        return geocoding;
    }

    Context getContext() {
        return context;
    }

    long getTimeout() {
        return timeout;
    }

    TimeUnit getTimeoutUnit() {
        return timeoutUnit;
    }
}
