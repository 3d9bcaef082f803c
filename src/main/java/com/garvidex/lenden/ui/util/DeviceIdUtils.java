/*
 * Returns the device's Settings.Secure.ANDROID_ID string, read through the given context's content
 * resolver.
 */
package com.garvidex.lenden.ui.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
