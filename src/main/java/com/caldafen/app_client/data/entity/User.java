/*
 * Persists the signed-in user's profile as a Sugar ORM row. It holds names, contact details,
 * picture, client and user ids, a token, verification and gender flags, and a rating kept as text.
 * Getters and setters copy values in and out with no checks. Columns turns each field name into
 * its SQL column name for hand-written queries against this table.
 */
package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

public class User extends SugarRecord {
  String f_name;
  String l_name;
  String email;
  String phone;
  String picture;
  /**
   * Two separate integer ids, both 0 on a new User until set.
   */
  int client_id;
  int user_id;
  String token;
  /**
   * These field names keep the is prefix, so Columns.VERIFY and Columns.MALE pass "isVerified" and
   * "isMale" to the naming helper. The accessors drop the prefix in their setters: setVerified and
   * setMale.
   */
  boolean isVerified;
  boolean isMale;
  /**
   * Stored as a String, so any numeric comparison of ratings needs parsing first.
   */
  String total_rating;

  public int getClient_id() {
    return client_id;
  }

  public String getEmail() {
    return email;
  }

  public String getF_name() {
    return f_name;
  }

  public String getL_name() {
    return l_name;
  }

  public String getPhone() {
    return phone;
  }

  public String getPicture() {
    return picture;
  }

  public String getToken() {
    return token;
  }

  public String getTotal_rating() {
    return total_rating;
  }

  public int getUser_id() {
    return user_id;
  }

  public boolean isMale() {
    return isMale;
  }

  public boolean isVerified() {
    return isVerified;
  }

  public void setClient_id(int client_id) {
    this.client_id = client_id;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setF_name(String f_name) {
    this.f_name = f_name;
  }

  public void setL_name(String l_name) {
    this.l_name = l_name;
  }

  public void setMale(boolean male) {
    isMale = male;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTotal_rating(String total_rating) {
    this.total_rating = total_rating;
  }

  public void setUser_id(int user_id) {
    this.user_id = user_id;
  }

  public void setVerified(boolean verified) {
    isVerified = verified;
  }

  public User() {
  }
  public static class Columns {
    public static final String ID = "ID";
    /**
     * Computed once when Columns first loads, from User's class name.
     */
    public static String TABLE = NamingHelper.toSQLName(User.class);
    public static String Client_ID = NamingHelper.toSQLNameDefault("client_id");
    public static String USER_ID = NamingHelper.toSQLNameDefault("user_id");
    public static String TOKEN = NamingHelper.toSQLNameDefault("token");
    public static String F_NAME = NamingHelper.toSQLNameDefault("f_name");
    public static String L_NAME = NamingHelper.toSQLNameDefault("l_name");
    public static String EMAIL = NamingHelper.toSQLNameDefault("email");
    public static String PHONE = NamingHelper.toSQLNameDefault("phone");
    public static String PICTURE = NamingHelper.toSQLNameDefault("picture");
    /**
     * The literal must match the field name exactly, including its is prefix, or the constant
     * names a column that the field is not stored in.
     */
    public static String VERIFY = NamingHelper.toSQLNameDefault("isVerified");
    public static String MALE = NamingHelper.toSQLNameDefault("isMale");
    public static String TOTAL_RATING = NamingHelper.toSQLNameDefault("total_rating");

  }
}
