/*
 * Application subclass that stores itself in a static field on startup, logs a crash-report
 * breadcrumb, and returns that context from getContext.
 */
package com.garvidex.lenden.ui;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;

public class MyAppActivity extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        FirebaseCrash.log("Activity created");
    }

    public static Context getContext() {
        return mContext;
    }
}
