/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.messaging.MessageFailureInfo (the SDK is
 * not served by the registry). The app only names the type in onMessageFailed; the stand-in
 * delivers every message it sends, so none is made.
 */
package com.sinch.android.rtc.messaging;

/**
 * Why a message could not be delivered.
 */
public interface MessageFailureInfo {
}
