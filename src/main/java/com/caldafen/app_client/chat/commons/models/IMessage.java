package com.caldafen.app_client.chat.commons.models;

import java.util.Date;

/**
 * Contract for a chat message: id, text, sender and creation time.
 */
public interface IMessage {

    /**
     * Returns the message identifier.
     */
    String getMessageId();

    /**
     * Returns the message text.
     *
     */
    String getText();

    /**
     * Returns the message user.
     *
     */
    IUser getUser();

    /**
     * Returns the message creation date.
     *
     */
    Date getCreatedAt();
}
