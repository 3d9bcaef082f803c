/*
 * Mode bytes choosing the len or den table, plus the invite parameter key.
 */
package com.garvidex.lenden.ui.util;

public class Constants {

    public static final byte LEN_ENTRY = 0;
    public static final byte DEN_ENTRY = 1;

    public static final String INVITEDBY = "invitedby";
}
