// Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Play services (maps).
package com.google.android.gms.maps.model;

/**
 * The settings a marker is added with; GoogleMap.addMarker copies them, so one options object can
 * be reused for later markers.
 */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean flat;
    float rotation;
    float anchorU = 0.5f;
    float anchorV = 1.0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * The point of the image, as fractions of its width and height, that sits on the position.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
