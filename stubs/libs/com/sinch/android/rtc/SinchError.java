/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.SinchError (the SDK is not served by the
 * registry). The app only names the type in VoipService.StartFailedListener.onVoipFailed.
 */
package com.sinch.android.rtc;

/**
 * Why the client failed to start; the stand-in client always starts, so none is made.
 */
public interface SinchError {
}
