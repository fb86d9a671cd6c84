/*
 * Persists one chat message as a Sugar ORM table row. SugarRecord supplies the storage calls, and
 * the package-private fields uid, name, avatar, mid, text, date and tid become the row's columns.
 * Callers fill the fields through the setters and read them back through the getters. The nested
 * Columns class gives the matching SQL table and column names for hand-written queries.
 */
package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

public class ChatEntity extends SugarRecord {
  String uid;
  String name;
  String avatar;
  String mid;
  String text;
  /**
   * Boxed Long, so on a new instance it stays null until setDate is called, and getDate can return
   * null.
   */
  Long date;
  int tid;

  public String getAvatar() {
    return avatar;
  }

  public Long getDate() {
    return date;
  }

  public String getMid() {
    return mid;
  }

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }

  public int getTid() {
    return tid;
  }

  public String getUid() {
    return uid;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setDate(Long date) {
    this.date = date;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTid(int tid) {
    this.tid = tid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public ChatEntity() {}

  public static class Columns {
    public static final String ID = "ID";
    /**
     * Computed once when Columns is first loaded, from ChatEntity's class name, so renaming the
     * class changes the table these names refer to.
     */
    public static String TABLE = NamingHelper.toSQLName(ChatEntity.class);
    public static String UID = NamingHelper.toSQLNameDefault("uid");
    public static String NAME = NamingHelper.toSQLNameDefault("name");
    public static String AVATAR = NamingHelper.toSQLNameDefault("avatar");
    public static String MID = NamingHelper.toSQLNameDefault("mid");
    public static String TEXT = NamingHelper.toSQLNameDefault("text");
    public static String TID = NamingHelper.toSQLNameDefault("tid");
    // The creation time is stored in the date field.
    public static String CREATED_AT = NamingHelper.toSQLNameDefault("date");
  }
}
