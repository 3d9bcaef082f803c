/*
 * Holds one eagerly created instance; getInstance stores the latest context in a static field and
 * returns it.
 */
package com.garvidex.lenden.ui.util;

import android.content.Context;

import com.garvidex.lenden.ui.database.DBHelper;

class DBUtility {

    private static DBHelper mDbHelper;
    private static Context mContext;

    static DBUtility getInstance(Context context) {
        mContext = context;
        return DBUtility.ourInstance;
    }

    private DBUtility() {
    }

    private static final DBUtility ourInstance = new DBUtility();
}
