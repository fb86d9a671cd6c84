package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;

/**
 * Sugar ORM row for a stored push: its code, its texts and when it arrived (epoch milliseconds).
 */
public class PushEntity extends SugarRecord {
  int code;
  String message;
  String url;
  long time;

  public String getMessage() {
    return message;
  }

  public long getTime() {
    return time;
  }

  public String getUrl() {
    return url;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public PushEntity() {
  }
}
