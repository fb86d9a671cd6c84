/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.messaging.Message (the SDK is not served
 * by the registry). Members: getTextBody() (TripFragment, ChatActivity) and the ids the trip
 * presenter reads. Messages are made by flip.ir.voip.VoipService.
 */
package com.sinch.android.rtc.messaging;

import java.util.List;

/**
 * A text message sent or received through the message client.
 */
public interface Message {

    String getMessageId();

    String getSenderId();

    List<String> getRecipientIds();

    String getTextBody();
}
