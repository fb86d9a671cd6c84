/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.PushPair (the SDK is not served by the
 * registry). The app only names the type in MessageClientListener.onShouldSendPushData.
 */
package com.sinch.android.rtc;

/**
 * Push data for a recipient who is offline; the stand-in sends no pushes, so none is made.
 */
public interface PushPair {
}
