/*
 * Wraps one chat message for the chat UI's IMessage interface. The constructor takes the text, a
 * ChatAuthor and the creation Date, and the overridden getters return them unchanged, with getUser
 * returning the author.
 */
package com.caldafen.app_client.data.model;

import com.caldafen.app_client.chat.commons.models.IMessage;

import java.util.Date;

/**
 * Сообщение в чате
 */
public class ChatMessage implements IMessage {
  /**
   * Neither the constructor nor any setter assigns this field.
   */
  private String messageId;
  private String messageText;
  private Date createdAt;
  private ChatAuthor author;

  public ChatMessage(String messageText, ChatAuthor author, Date createdAt) {
    this.messageText = messageText;
    this.author = author;
    this.createdAt = createdAt;
  }

  @Override public Date getCreatedAt() {
    return createdAt;
  }

  @Override public String getMessageId() {
    return messageId;
  }

  @Override public String getText() {
    return messageText;
  }

  @Override public ChatAuthor getUser() {
    return author;
  }
}
