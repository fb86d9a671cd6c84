package com.caldafen.app_client.chat.commons.models;

/**
 * Contract for a chat participant: id, display name and avatar.
 */
public interface IUser {
    /**
     * Returns the user identifier.
     */
    String getUserId();

    /**
     * Returns the user name.
     */
    String getName();

    /**
     * Returns the user avatar.
     */
    String getAvatar();
}
