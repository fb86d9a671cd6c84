/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.MissingPermissionException (the SDK is
 * not served by the registry). Members: those the app calls (TripView.askForPermission).
 */
package com.sinch.android.rtc;

/**
 * Thrown when a call needs an Android permission that the app has not been granted.
 */
public class MissingPermissionException extends RuntimeException {

    private final String requiredPermission;

    public MissingPermissionException(String requiredPermission) {
        super("Missing permission " + requiredPermission);
        this.requiredPermission = requiredPermission;
    }

    /**
     * The permission to ask Android for, e.g. android.permission.RECORD_AUDIO.
     */
    public String getRequiredPermission() {
        return requiredPermission;
    }
}
