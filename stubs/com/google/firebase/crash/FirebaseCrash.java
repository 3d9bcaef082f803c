/*
 * Stand-in for Firebase Crash Reporting (firebase-crash), which no registry serves: it writes what
 * the app logs and reports to android.util.Log instead of sending it to a crash service.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
