// Stand-in for com.google.android.gms.location.places.Place of Google Play services (places).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place: its point and name.
 */
public final class Place {
    private final LatLng latLng;
    private final CharSequence name;

    public Place(LatLng latLng, CharSequence name) {
        this.latLng = latLng;
        this.name = name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
