/*
 * Reuses the Notes screen unchanged and overrides only save, so the same two fields go to the
 * password table in the same argument order.
 */
package com.garvidex.lenden.ui.password;

import android.support.v4.app.Fragment;

import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.notes.NotesFragment;

/**
 * The Notes screen, saving to the password table.
 */
public class PasswordFragment extends NotesFragment {

    /**
     * The column count is ignored here as well.
     */
    public static Fragment newInstance(int columnCount) {
        return new PasswordFragment();
    }

    @Override
    protected void save(DBHelper dbHelper, String title, String subtitle) {
        dbHelper.insertPassword(null, subtitle, title, null, null);
    }
}
