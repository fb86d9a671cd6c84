// Stand-in for com.google.android.gms.maps.MapsInitializer of Google Play services (maps).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Readies the maps stand-in; it needs nothing, so this always succeeds.
 */
public final class MapsInitializer {

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
