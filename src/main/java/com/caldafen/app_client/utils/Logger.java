package com.caldafen.app_client.utils;

import android.util.Log;

/**
 * Log wrapper that writes only when AppConstants.LOG_EN is on; null tags and messages are allowed.
 */
public class Logger {

    public static void d(String tag, String message) {
        if (AppConstants.LOG_EN) Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (AppConstants.LOG_EN) Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (AppConstants.LOG_EN) Log.e(String.valueOf(tag), String.valueOf(message));
    }
}
