// Stand-in for com.google.android.gms.common.api.Api of Google Play services (base).
package com.google.android.gms.common.api;

/**
 * A Google Play services API that a GoogleApiClient can be built with, known by name.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
