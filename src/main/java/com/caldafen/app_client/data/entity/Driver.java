package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;

/**
 * Sugar ORM row for the driver of the current trip; the newest row is the one read.
 */
public class Driver extends SugarRecord {
  String first_name;
  String last_name;
  String email;
  String gender;
  String phone;
  String picture;

  public String getFirst_name() {
    return first_name;
  }

  public String getLast_name() {
    return last_name;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirst_name(String first_name) {
    this.first_name = first_name;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setLast_name(String last_name) {
    this.last_name = last_name;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public Driver() {
  }
}
