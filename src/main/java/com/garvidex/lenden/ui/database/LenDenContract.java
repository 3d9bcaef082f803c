package com.garvidex.lenden.ui.database;

import android.provider.BaseColumns;

/**
 * It will keep database tables and other wrappers to access DB.
 * Every entry must implement android.provider.BaseColumns
 */
public final class LenDenContract {

    /**
     * Private so the class is used only as a holder of table and column names.
     */
    private LenDenContract() {
    } // To prevent initialization of object accidentally

    /**
     * Meta Data for Len Entry
     */
    public static class LenEntry extends LenDenEntry {
        public static final String TABLE_NAME = "len";
    }

    /**
     * Meta Data for Den Entry
     */
    public static class DenEntry extends LenDenEntry {
        public static final String TABLE_NAME = "den";
    }

    /**
     * Shared columns for len and den. Both subclasses inherit them, so LenEntry column constants
     * are also valid for the den table. _ID and _COUNT come from BaseColumns as "_id" and
     * "_count".
     */
    private static class LenDenEntry implements BaseColumns {
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_DATE = "date";
        /**
         * Fully qualified column name will be / _ID | _COUNT | COLUMN_NAME_TITLE | COLUMN_NAME_DESCRIPTION /COLUMN_NAME_DATE
         */
    }

    public static class PasswordManagerEntry implements BaseColumns {
        public static final String TABLE_NAME = "password_manager";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_SUBTITLE = "description";
    }

    public static class NotesEntry implements BaseColumns {
        public static final String TABLE_NAME = "notes";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_SUBTITLE = "description";
    }
}
