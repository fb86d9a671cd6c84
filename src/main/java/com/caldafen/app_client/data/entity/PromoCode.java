/*
 * Stores a promo code, its amount and a spent flag as a Sugar ORM row. The class is Serializable,
 * so an instance can also be passed whole between components. Columns gives the SQL names used to
 * query these fields.
 */
package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

import java.io.Serializable;

public class PromoCode extends SugarRecord implements Serializable {
  String code;

  /**
   * Kept as text rather than a number, so any arithmetic needs parsing first.
   */
  String amount;

  boolean spent;

  public String getAmount() {
    return amount;
  }

  public String getCode() {
    return code;
  }

  public boolean isSpent() {
    return spent;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setSpent(boolean spent) {
    this.spent = spent;
  }

  public PromoCode() {
  }
  public static class Columns {
    public static final String ID = "ID";
    public static String TABLE = NamingHelper.toSQLName(PromoCode.class);
    public static String CODE = NamingHelper.toSQLNameDefault("code");
    public static String SPENT = NamingHelper.toSQLNameDefault("spent");
    public static String AMOUNT = NamingHelper.toSQLNameDefault("amount");
  }
}
