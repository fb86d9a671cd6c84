// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services (maps).
package com.google.android.gms.maps;

/**
 * Told once the map of a SupportMapFragment is ready to use.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
