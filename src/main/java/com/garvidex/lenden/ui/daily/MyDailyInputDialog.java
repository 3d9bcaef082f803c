/*
 * Collects an amount and a title for one ledger entry and writes it through DBHelper. When no bean
 * was given, OK adds a new row; otherwise OK changes the given bean in place and updates its row.
 * The caller builds the dialog with newInstance or openInstance, which set the table type, the
 * bean and the callback on the instance before it is shown. onCreateView fills the fields and
 * wires OK and Cancel, and the outcome reaches the caller only through OnDialogFinish.
 */
package com.garvidex.lenden.ui.daily;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvidex.lenden.R;
import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.database.LenDenBean;
import com.garvidex.lenden.ui.util.Utility;

/**
 * Asks for an amount and a title. OK stores a new entry, or the edited one given to openInstance,
 * in the table of entryType, then calls onDialogFinish(true); Cancel calls onDialogFinish(false).
 * An empty amount is refused with a message and nothing is stored.
 */
public class MyDailyInputDialog extends DialogFragment {

    /**
     * Only the title travels in the arguments Bundle; the three fields below are set directly on
     * the instance by openInstance.
     */
    private static final String ARG_TITLE = "title";
    /**
     * Picks the table DBHelper writes to; the tests pass LEN_ENTRY for credits and DEN_ENTRY for
     * debits.
     */
    private byte entryType;
    /**
     * Null means OK inserts a new row; otherwise this is the entry being edited, and OK overwrites
     * its amount and title in this same object.
     */
    private LenDenBean lenDen;
    /**
     * Told true after OK with a non-empty amount and false after Cancel; this class itself never
     * calls dismiss.
     */
    private OnDialogFinish onDialogFinish;

    /**
     * Same as openInstance with no bean, so OK inserts.
     */
    public static MyDailyInputDialog newInstance(String title, byte entryType, OnDialogFinish onDialogFinish) {
        return openInstance(title, entryType, null, onDialogFinish);
    }

    public static MyDailyInputDialog openInstance(String title, byte entryType, LenDenBean lenDen, OnDialogFinish onDialogFinish) {
        MyDailyInputDialog dialog = new MyDailyInputDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        dialog.entryType = entryType;
        dialog.lenDen = lenDen;
        dialog.onDialogFinish = onDialogFinish;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString(ARG_TITLE));
        View view = inflater.inflate(R.layout.dialog_daily_input, container, false);
        final EditText amount = view.findViewById(R.id.amount);
        final EditText title = view.findViewById(R.id.entry_title);
        // Prefills both fields when editing, so OK with no changes writes the same values back.
        if (lenDen != null) {
            amount.setText(lenDen.getAmount());
            title.setText(lenDen.getTitle());
        }
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the amount is trimmed: " 50 " is stored as "50" and " " counts as empty,
                // while the title is stored as typed.
                String value = amount.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Utility.showToast(getActivity(), getString(R.string.error_empty_amount));
                    // Returning here leaves the dialog open and skips the listener, so the user
                    // can correct the amount.
                    return;
                }
                try {
                    DBHelper dbHelper = new DBHelper(getActivity());
                    if (lenDen == null) {
                        // insertLen stores its subtitle argument as the entry's title.
                        dbHelper.insertLen(entryType, title.getText().toString(), null, value);
                    } else {
                        // This is the caller's own bean, so whoever holds it sees the new amount
                        // and title at once; updateLenDen picks the row to change by the bean's
                        // id.
                        lenDen.setAmount(value);
                        lenDen.setTitle(title.getText().toString());
                        dbHelper.updateLenDen(entryType, lenDen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onDialogFinish.onDialogFinish(true);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing and reports false.
                onDialogFinish.onDialogFinish(false);
            }
        });
        return view;
    }

    /**
     * Callback through which the caller learns the outcome; isOk is true only after a non-empty
     * amount was submitted.
     */
    public interface OnDialogFinish {
        void onDialogFinish(boolean isOk);
    }
}
