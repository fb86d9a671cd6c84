// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (base).
package com.google.android.gms.common;

/**
 * The outcome of connecting to Google Play services: a code and its message.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + ", " + errorMessage + "}";
    }
}
