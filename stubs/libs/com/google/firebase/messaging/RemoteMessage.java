// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging). A run
// builds one from the push's data map; see FirebaseMessagingService.deliver.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A received push: its data pairs; a data push has no notification part.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    /**
     * The sender; pushes made by a run name none.
     */
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Null: pushes made from a data map carry no notification part.
     */
    public Notification getNotification() {
        return null;
    }

    /**
     * The notification part of a push.
     */
    public static class Notification {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
