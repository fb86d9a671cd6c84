/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.calling.Call (the SDK is not served by
 * the registry). Members: hangup() (TripFragment), answer() and getRemoteUserId() for the trip
 * presenter. Calls are made by flip.ir.voip.VoipService, which reports their progress.
 */
package com.sinch.android.rtc.calling;

/**
 * One voice call between this user and a remote user.
 */
public interface Call {

    /**
     * The user id of the other side (for the app, the driver's phone number).
     */
    String getRemoteUserId();

    /**
     * Answers an incoming call that is ringing; the call becomes established.
     */
    void answer();

    /**
     * Ends the call (or declines it while it rings); the call becomes ended.
     */
    void hangup();
}
