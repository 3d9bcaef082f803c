/*
 * Creates and manages the local SQLite database with four tables. It provides read, insert,
 * update, delete and count operations for the len and den tables, and inserts for the password and
 * notes tables. Each len/den method takes a mode byte: Constants.LEN_ENTRY picks the len table and
 * any other value picks den. Both tables share one column layout, so the LenEntry column names
 * serve either. Rows are read back by column position in creation order: _id, _count holding the
 * amount, title, description, date.
 */
package com.garvidex.lenden.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvidex.lenden.ui.util.Constants;
import com.garvidex.lenden.ui.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "LENDEN.db";

    /**
     * The literal "description" column matches NotesEntry.COLUMN_NAME_SUBTITLE, which insertNotes
     * writes to; the password table below follows the same pattern with PasswordManagerEntry.
     */
    private static final String SQL_NOTES_ENTRIES =
            "CREATE TABLE " + LenDenContract.NotesEntry.TABLE_NAME + " (" +
                    LenDenContract.NotesEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    LenDenContract.NotesEntry.COLUMN_NAME_TITLE + " TEXT," +
                    "description TEXT" +
                    ")";

    private static final String SQL_NOTES_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LenDenContract.NotesEntry.TABLE_NAME;

    private static final String SQL_PASSWORD_ENTRIES =
            "CREATE TABLE " + LenDenContract.PasswordManagerEntry.TABLE_NAME + " (" +
                    LenDenContract.PasswordManagerEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    LenDenContract.PasswordManagerEntry.COLUMN_NAME_TITLE + " TEXT," +
                    "description TEXT" +
                    ")";

    private static final String SQL_PASSWORD_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LenDenContract.PasswordManagerEntry.TABLE_NAME;

    /**
     * This column order fixes the positions that getLenDen and getAllLenDen read: 0 is _id, 1 is
     * _count holding the amount as text, 2 is title, 3 is description and 4 is date.
     */
    private static final String SQL_LEN_ENTRIES =
            "CREATE TABLE " + LenDenContract.LenEntry.TABLE_NAME + " (" +
                LenDenContract.LenEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                LenDenContract.LenEntry._COUNT + " TEXT," +
                LenDenContract.LenEntry.COLUMN_NAME_TITLE + " TEXT," +
                LenDenContract.LenEntry.COLUMN_NAME_DESCRIPTION + " TEXT," +
                LenDenContract.LenEntry.COLUMN_NAME_DATE + " DATE" +
                    ")";

    private static final String SQL_LEN_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LenDenContract.LenEntry.TABLE_NAME;

    /**
     * The layout matches the len table, so the same positional reads and LenEntry column names
     * work for den rows.
     */
    private static final String SQL_DEN_ENTRIES =
            "CREATE TABLE " + LenDenContract.DenEntry.TABLE_NAME + " (" +
                    LenDenContract.DenEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    LenDenContract.DenEntry._COUNT + " TEXT," +
                    LenDenContract.DenEntry.COLUMN_NAME_TITLE + " TEXT," +
                    LenDenContract.DenEntry.COLUMN_NAME_DESCRIPTION + " TEXT," +
                    LenDenContract.DenEntry.COLUMN_NAME_DATE + " DATE" +
                    ")";

    private static final String SQL_DEN_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LenDenContract.DenEntry.TABLE_NAME;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, and creates all four tables.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_LEN_ENTRIES);
        db.execSQL(SQL_DEN_ENTRIES);
        db.execSQL(SQL_PASSWORD_ENTRIES);
        db.execSQL(SQL_NOTES_ENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade policy is to simply discard the data and start over
        db.execSQL(SQL_LEN_DELETE_ENTRIES);
        db.execSQL(SQL_DEN_DELETE_ENTRIES);
        db.execSQL(SQL_PASSWORD_DELETE_ENTRIES);
        db.execSQL(SQL_NOTES_DELETE_ENTRIES);
        // Every table is dropped first so that the CREATE TABLE statements, which lack IF NOT
        // EXISTS, do not fail on a table that already exists.
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version higher than DATABASE_VERSION takes the same drop-and-recreate path
        // instead of the default SQLiteOpenHelper downgrade failure.
        onUpgrade(db, oldVersion, newVersion);
    }

    public boolean insertLen(byte mode, String subtitle, String title, String amount) throws Exception {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        // Mode 0 (LEN_ENTRY) keeps the len table; any other byte, such as DEN_ENTRY 1 or even 7,
        // switches to den.
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The arguments are stored crosswise: subtitle goes to title, title goes to description
        // and amount goes to _count. The date comes from Utility.getDate at insert time, and _id
        // is assigned by AUTOINCREMENT.
        contentValues.put(LenDenContract.LenEntry.COLUMN_NAME_TITLE, subtitle);
        contentValues.put(LenDenContract.LenEntry.COLUMN_NAME_DESCRIPTION, title);
        contentValues.put(LenDenContract.LenEntry._COUNT, amount);
        contentValues.put(LenDenContract.LenEntry.COLUMN_NAME_DATE, Utility.getDate());
        db.insert(tableName, null, contentValues);
        return true;
    }

    /**
     * Returns null when no row has that id.
     */
    LenDenBean getLenDen(byte mode, int _id) {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a string argument. The empty projection array selects every column,
        // which the positional reads below rely on.
        Cursor cursor = db.query(tableName, new String[0], LenDenContract.LenEntry._ID + "=?",
                new String[] { String.valueOf(_id) }, null, null, null, null);
        // moveToFirst is false when no row has the id, so the cursor is closed before leaving.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        // The five columns are passed in table order; for id 3 the first argument is the string
        // "3".
        LenDenBean lenDenBean = new LenDenBean(String.valueOf(cursor.getInt(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4));
        cursor.close();
        return lenDenBean;
    }

    public List<LenDenBean> getAllLenDen(byte mode) throws Exception {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        List<LenDenBean> lenDenList = new ArrayList<>();
        // Rows come back by ascending _id, which with AUTOINCREMENT is insertion order. An empty
        // table yields an empty list, not null.
        String selectQuery = "SELECT  * FROM " + tableName+ " ORDER BY "+ LenDenContract.LenEntry._ID + " ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                LenDenBean lenDenBean = new LenDenBean();
                lenDenBean.setId(String.valueOf(cursor.getInt(0)));
                lenDenBean.setAmount(cursor.getString(1));
                lenDenBean.setTitle(cursor.getString(2));
                lenDenBean.setDesc(cursor.getString(3));
                lenDenBean.setDate(cursor.getString(4));
                lenDenList.add(lenDenBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lenDenList;
    }

    public int updateLenDen(byte mode, LenDenBean lenDenBean) throws Exception {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // Only non-null bean fields enter the SET clause, so a null field leaves its column
        // unchanged. For a bean with only amount "50", only _count is written. If every field is
        // null the values are empty, and SQLiteDatabase.update throws IllegalArgumentException.
        // The result is the number of rows changed, which is 0 when the id is absent.
        ContentValues values = new ContentValues();
        if(lenDenBean.getTitle() != null){
            values.put(LenDenContract.LenEntry.COLUMN_NAME_TITLE, lenDenBean.getTitle());
        }
        if(lenDenBean.getDesc() != null){
            values.put(LenDenContract.LenEntry.COLUMN_NAME_DESCRIPTION, lenDenBean.getDesc());
        }
        if(lenDenBean.getAmount() != null){
            values.put(LenDenContract.LenEntry._COUNT, lenDenBean.getAmount());
        }
        if(lenDenBean.getDate() != null){
            values.put(LenDenContract.LenEntry.COLUMN_NAME_DATE, lenDenBean.getDate());
        }
        // updating row
        return db.update(tableName, values, LenDenContract.LenEntry._ID + " = ?",
                new String[] { String.valueOf(lenDenBean.getId()) });
    }

    public void deleteLenden(byte mode, String id) throws Exception {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the row whose _id equals the given string. A missing id deletes nothing and
        // raises no error.
        db.delete(tableName, LenDenContract.LenEntry._ID + " = ?",
                new String[] { id });
        // Closing here means the next call on this helper reopens the database.
        db.close();
    }

    public int getLenDenCount(byte mode) {
        String tableName = LenDenContract.LenEntry.TABLE_NAME;
        if(mode != Constants.LEN_ENTRY) {
            tableName = LenDenContract.DenEntry.TABLE_NAME;
        }
        // The count is the number of rows in the cursor; the ORDER BY does not change it.
        String countQuery = "SELECT  * FROM " + tableName+ " ORDER BY _count ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Only _id, title and the description column are written; email and photo are not stored. The
     * caller supplies _id instead of AUTOINCREMENT.
     */
    public boolean insertPassword(String id, String subtitle, String title, String email, String photo) {
        String tableName = LenDenContract.PasswordManagerEntry.TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LenDenContract.PasswordManagerEntry._ID, id);
        contentValues.put(LenDenContract.PasswordManagerEntry.COLUMN_NAME_SUBTITLE, subtitle);
        contentValues.put(LenDenContract.PasswordManagerEntry.COLUMN_NAME_TITLE, title);
        db.insert(tableName, null, contentValues);
        return true;
    }

    /**
     * Same shape as insertPassword, but against the notes table.
     */
    public boolean insertNotes(String id, String subtitle, String title, String email, String photo) {
        String tableName = LenDenContract.NotesEntry.TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LenDenContract.NotesEntry._ID, id);
        contentValues.put(LenDenContract.NotesEntry.COLUMN_NAME_SUBTITLE, subtitle);
        contentValues.put(LenDenContract.NotesEntry.COLUMN_NAME_TITLE, title);
        db.insert(tableName, null, contentValues);
        return true;
    }

    /**
     * Removes every row from len and den but keeps the tables themselves, and leaves the password
     * and notes data untouched.
     */
    public void deleteAllLenDen() throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + LenDenContract.LenEntry.TABLE_NAME);
        db.execSQL("delete from " + LenDenContract.DenEntry.TABLE_NAME);
        db.close();
    }
}
