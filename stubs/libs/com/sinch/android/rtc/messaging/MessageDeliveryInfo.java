/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.messaging.MessageDeliveryInfo (the SDK is
 * not served by the registry). Made by flip.ir.voip.VoipService when a sent message is delivered.
 */
package com.sinch.android.rtc.messaging;

/**
 * Which message reached which recipient.
 */
public interface MessageDeliveryInfo {

    String getMessageId();

    String getRecipientId();
}
