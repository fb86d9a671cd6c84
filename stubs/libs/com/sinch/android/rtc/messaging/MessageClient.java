/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.messaging.MessageClient (the SDK is not
 * served by the registry). The app only receives it in MessageClientListener callbacks; it sends
 * through flip.ir.voip.VoipService.VoipServiceInterface.sendMessage.
 */
package com.sinch.android.rtc.messaging;

/**
 * The client whose messages a MessageClientListener hears about.
 */
public interface MessageClient {
}
