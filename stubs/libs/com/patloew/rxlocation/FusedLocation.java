// Stand-in for com.patloew.rxlocation.FusedLocation: location updates as an Observable, taken from
// every enabled provider of Android's LocationManager (GPS and network; the passive provider only
// repeats them), as a fused provider blends its sources.
package com.patloew.rxlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

/**
 * Location updates from the device's location service.
 */
public class FusedLocation {
    private final RxLocation rxLocation;

    FusedLocation(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    /**
     * Emits each fix the enabled providers report, no more often than the request's fastest
     * interval, until disposed. The caller must hold a location permission.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> updates(LocationRequest request) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) rxLocation.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            LocationListener listener = location -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(location);
                }
            };
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                            listener, Looper.getMainLooper());
                }
            }
        });
    }
}
