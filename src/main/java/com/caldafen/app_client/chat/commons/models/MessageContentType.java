package com.caldafen.app_client.chat.commons.models;

public interface MessageContentType extends IMessage {
    /**
     * Marker for messages that carry an image, read through getImageUrl.
     */
    interface Image extends IMessage {
        /**
         * Returns the image URL of the message if has one.
         */
        String getImageUrl();

    }
}
