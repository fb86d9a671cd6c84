/*
 * Holds fixed values shared across the app: server addresses, a logging switch, map and location
 * settings, payment and config keys, an inline HTML page and preference keys. Dispatcher writes
 * SHOW_CANCEL_INV, IS_MULTI, PAID_DONE and Returned_PAID through the default SharedPreferences, so
 * any reader must use the same keys.
 */
package com.caldafen.app_client.utils;

import com.google.android.gms.maps.model.LatLng;

@SuppressWarnings("ALL")
public class AppConstants {

  public static final String BASE_URL = "https://app.example/api/";
  public static final boolean LOG_EN = false;
  public static final int ZOOM = 17;
  public static final int SPLASH_DELAY = 2;
  public static final String ERROR_CODE_PREFIX = "error_";
  public static final int TAKE_PHOTO = 113;
  public static final String URL_CHARGE = "https://app.example/fa/payment/charge/";

  public static final String SHARE = "";
  public static final String HELP_DOC_URL = "https://blog.app.example/%d8%b1%d8%a7%d9%87%d9%86%d9%85%d8%a7%db%8c-%d9%86%d8%b3%d8%ae%d9%87-%d9%85%d8%b3%d8%a7%d9%81%d8%b1/";
  public static final float MIN_DISTANCE_NEAR_BY = 120;
  public static final long LOCATION_INTERVAL_REQ = 30000;
  public static final float MIN_DISTANCE_UPDATE = 20;
  /**
   * LatLng takes latitude first, then longitude.
   */
  public static final LatLng DEFAULT_LOCATION = new LatLng(35.6892, 51.3890);
  /**
   * These two are key names, not distances.
   */
  public static final String MAX_DISTANCE_CONFIG = "MAX_DISTANCE";
  public static final String MIN_DISTANCE_CONFIG = "MIN_DISTANCE";
  public static final int MIN_PAY = 10000;
  /**
   * A complete HTML document kept as one string, with two ins placeholders that differ only in
   * zone id, each followed by the same async script.
   */
  public static final String SAMPLE_HTML = "<!DOCTYPE html>\n" +
          "<html>\n" +
          "<head>\n" +
          "<title>Page Title</title>\n" +
          "</head>\n" +
          "<body>\n" +
          "<center>\n" +
          "\n" +
          "<ins data-revive-zoneid=\"1\" data-revive-id=\"YOUR_REVIVE_ID\"></ins>\n" +
          "<script async src=\"//ads.2kloud.ir/www/delivery/asyncjs.php\"></script>\n" +
          "<br>\n" +
          "<ins data-revive-zoneid=\"4\" data-revive-id=\"YOUR_REVIVE_ID\"></ins>\n" +
          "<script async src=\"//ads.2kloud.ir/www/delivery/asyncjs.php\"></script>\n" +
          "\n" +
          "</center>\n" +
          "</body>\n" +
          "</html>";
  public static final String ADS_IMG_URL = "https://app.example/images/ads.png";

  //prefs
  public static final String PAYABLE = "payable";
  /**
   * The values below are stored preference keys.
   */
  public static final String PAID_DONE = "paid_done";
  public static final String PAID_AM = "paid_am";
  /**
   * Dispatcher stores the push message text under this key when that text is not empty.
   */
  public static final String Returned_PAID = "returned_paid";
  public static final String CREDIT_MSG = "credit_msg";
  public static final String BALANCE = "cur_balance";
  public static final String BY_RIDER = "by_rider";
  public static final String IS_MULTI = "is_multi";
  public static final String IS_P_MULTI_ENDED = "is_multi_ended";
  public static final String FROM_MENU = "from_menu";
  /**
   * Dispatcher sets this true for push type 2 and false for types 3 and 4.
   */
  public static final String SHOW_CANCEL_INV = "show_cancel_inv";

}
