// Stand-in for com.google.android.gms.location.LocationServices of Google Play services (location).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The location API, for building a GoogleApiClient.
 */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
}
