/*
 * Stand-in for the Sinch RTC SDK's com.sinch.android.rtc.messaging.MessageClientListener (the SDK
 * is not served by the registry). The five callbacks that TripFragment and ChatActivity implement.
 */
package com.sinch.android.rtc.messaging;

import com.sinch.android.rtc.PushPair;

import java.util.List;

/**
 * Hears about messages received, sent, delivered or failed. Called on the main thread.
 */
public interface MessageClientListener {

    void onIncomingMessage(MessageClient client, Message message);

    void onMessageSent(MessageClient client, Message message, String recipientId);

    void onMessageFailed(MessageClient client, Message message, MessageFailureInfo failureInfo);

    void onMessageDelivered(MessageClient client, MessageDeliveryInfo deliveryInfo);

    void onShouldSendPushData(MessageClient client, Message message, List<PushPair> pushPairs);
}
