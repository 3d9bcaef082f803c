/*
 * Static helpers for a short or a long toast, today's date as text, and a check for a connected
 * active network; none of them keep state.
 */
package com.garvidex.lenden.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message for longer than showToast.
     */
    public static void showCustToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Today's date as stamped into the DATE column, e.g. "2026-12-17".
     */
    public static String getDate() {
        // A new formatter is made on each call, and Locale.US keeps the digits ASCII whatever the
        // device language; the device's default time zone applies, so the date changes at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, reported as false; an active network that is not yet
        // connected also gives false.
        return info != null && info.isConnected();
    }
}
