/*
 * Defines integer codes for trip and account events, plus static helpers that read them.
 * isOnPayment and isRating combine TRIP_ENDED with flags stored through DbHelper. toString maps a
 * code to a localized string through the App context. For DRIVER_ON_WAY it instead posts a
 * DriverOnWay event on AppBus and returns an empty string.
 */
package com.caldafen.app_client.data.model;

import com.google.android.gms.maps.model.Marker;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.App;

import java.util.ArrayList;

/**
 * Статусы поездки
 */
public class TripState {

  //Не удалось найти водителя
  public static final int NO_DRIVER_FOUND = 1;
  //Поездка отменена водителем после начала поездки
  public static final int STARTED_TRIP_CANCELLED_BY_DRIVER = 2;
  //Новая поездка отменена водителем
  public static final int NEW_CLIENT_CANCELLED_BY_DRIVER = 3;
  //ARRIVED Водитель отменил поездку
  public static final int ARRIVED_DRIVER_CANCELLED_TRIP = 4;
  //Принято
  public static final int ACCEPT = 0;
  //Водитель в пути
  public static final int DRIVER_ON_WAY = 5;
  //Поездка началась
  public static final int TRIP_STARTED = 6;
  //Поездка завершена
  public static final int TRIP_ENDED = 7;

  //Баланс пополнен
  public static final int BALANCE_UPDATED = 10;
  //Не удалось пополнить баланс
  public static final int BALANCE_FAILED_TO_UPDATE = 11;
  //Водитель прибыл
  public static final int DRIVER_ARRIVED = 8;
  //Kредит возвращен
  public static final int CREDIT_RETURNED = 1001;
  //Доступна скидка
  public static final int UsableDiscount = 1005;
  //Водитель оценен
  public static final int DRIVER_RATED = 15;

  //Выход
  public static final int LOGOUT = 1000;
  public static final int HARD_CLOSE = 99;
  /**
   * -1 lies outside every other code defined here.
   */
  public final static int UNKNOWN = -1;

  public static boolean isOnPayment(int state) {
    // The && short-circuits, so DbHelper is read only when state is 7. For example, state 7 with
    // no stored payment gives true, while any other state gives false at once.
    return state == TRIP_ENDED && !DbHelper.getTripPayment();
  }

  public static boolean isOneWay(ArrayList<Marker> markers) {
    // Exactly two markers count as one way and three or more as two-way, so 0 or 1 markers match
    // neither; a null list throws NullPointerException.
    return markers.size() == 2;
  }

  public static boolean isRating(int state) {
    // Same pattern as isOnPayment, but it reads the stored rating flag instead of the payment
    // flag.
    return state == TRIP_ENDED && !DbHelper.getTripRate();
  }

  public static boolean isTwoWay(ArrayList<Marker> markers) {
    return markers.size() >= 3;
  }

  public static String toString(int state) {
    // Returned as the empty string for any code without a case, such as LOGOUT (1000), HARD_CLOSE,
    // UNKNOWN or DRIVER_RATED.
    String tripState = "";
    switch (state) {
      case ACCEPT:
        return App.getContext().getString(R.string.Accept);

      case ARRIVED_DRIVER_CANCELLED_TRIP:
        return App.getContext().getString(R.string.Canceled);

      // Codes 2 and 3 fall through to share the Canceled text already used for code 4.
      case STARTED_TRIP_CANCELLED_BY_DRIVER:
      case NEW_CLIENT_CANCELLED_BY_DRIVER:
        return App.getContext().getString(R.string.Canceled);

      case DRIVER_ON_WAY:
        // Текст не показывается: вместо него отправляется событие DriverOnWay
        App.getContext().getString(R.string.Driver_Is_On_Way);
        // This is a side effect inside toString: every call with code 5 posts another DriverOnWay
        // event, so formatting the same state repeatedly posts it repeatedly.
        AppBus.getInstance().postQueue(new DriverOnWay());
        return tripState;

      case DRIVER_ARRIVED:
        tripState = App.getContext().getString(R.string.Driver_Arrived);
        return tripState;

      case TRIP_STARTED:
        tripState = App.getContext().getString(R.string.Trip_Started);
        return tripState;

      case TRIP_ENDED:
        return App.getContext().getString(R.string.Trip_Ended);

      case CREDIT_RETURNED:
        return App.getContext().getString(R.string.balance_returned);

      case BALANCE_UPDATED:
        return App.getContext().getString(R.string.balance_updated);

      case BALANCE_FAILED_TO_UPDATE:
        return App.getContext().getString(R.string.balance_failed_to_update);

    }
    return tripState;
  }

  public static boolean isOnTrip(int state) {
    // Codes 5, 6 and 8 count as on trip; ACCEPT (0) and TRIP_ENDED (7) do not.
    return state == DRIVER_ON_WAY || state == TRIP_STARTED || state == DRIVER_ARRIVED;
  }
}
