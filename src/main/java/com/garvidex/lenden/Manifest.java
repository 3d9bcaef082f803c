/*
 * Holds the app's custom cloud-to-device messaging permission name as a string constant.
 */
package com.garvidex.lenden;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvidex.lenden.permission.C2D_MESSAGE";
    }
}
