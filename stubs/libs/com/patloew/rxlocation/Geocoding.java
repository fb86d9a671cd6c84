// Stand-in for com.patloew.rxlocation.Geocoding: reverse geocoding over android.location.Geocoder.
package com.patloew.rxlocation;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Addresses of points, looked up with the device's geocoder.
 */
public class Geocoding {
    private final RxLocation rxLocation;

    Geocoding(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    /**
     * The first address the geocoder gives for the point; empty when it knows none. Fails with the
     * geocoder's IOException, or with a TimeoutException past the default timeout when one is set.
     */
    public Maybe<Address> fromLocation(double latitude, double longitude) {
        Maybe<Address> lookup = Maybe.fromCallable(() -> {
            List<Address> addresses = new Geocoder(rxLocation.getContext())
                    .getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        });
        if (rxLocation.getTimeoutUnit() != null) {
            lookup = lookup.timeout(rxLocation.getTimeout(), rxLocation.getTimeoutUnit());
        }
        return lookup;
    }
}
