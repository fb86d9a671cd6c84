package com.caldafen.app_client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Network check and number formatting for amounts shown to the user.
 */
public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Groups the digits of a number in the screen's locale, e.g. "70000" becomes "70,000" (or
     * "۷۰٬۰۰۰" in Persian). Text that is not a number comes back as it is.
     */
    public static String FormatNumber(Context context, String number) {
        if (number == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            NumberFormat format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
            format.setMaximumFractionDigits(value.scale() > 0 ? value.scale() : 0);
            return format.format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Drops trailing zeros after the decimal point, e.g. "12500.00" becomes "12500".
     */
    public static String RemoveDecimalZeros(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
