// Stand-in for com.google.android.gms.location.places.Places of Google Play services (places).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * The places APIs, for building a GoogleApiClient.
 */
public final class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final Api PLACE_DETECTION_API = new Api("Places.PLACE_DETECTION_API");
}
