// Stand-in for com.google.android.gms.common.api.CommonStatusCodes of Google Play services (base).
package com.google.android.gms.common.api;

/**
 * Status codes shared by the Google Play services APIs.
 */
public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR = 13;
    public static final int TIMEOUT = 15;
}
