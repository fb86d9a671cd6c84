/*
 * Immutable IUser value whose getUserId is the id the message list compares with its sender id to
 * tell outgoing from incoming messages.
 */
package com.caldafen.app_client.data.model;

import com.caldafen.app_client.chat.commons.models.IUser;

/**
 * Автор сообщения в чате
 */
public class ChatAuthor implements IUser {
  private String id;
  private String name;
  private String avatar;

  public ChatAuthor(String id, String name, String avatar) {
    this.id = id;
    this.name = name;
    this.avatar = avatar;
  }

  @Override public String getUserId() {
    return id;
  }

  @Override public String getName() {
    return name;
  }

  @Override public String getAvatar() {
    return avatar;
  }
}
