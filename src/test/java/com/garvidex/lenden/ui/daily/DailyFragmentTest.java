/*
 * Robolectric tests of the daily ledger screen. They cover the credit and debit lists with their
 * totals, the net value and its colour, and adding and editing entries through MyDailyInputDialog.
 * They also cover refusing an empty amount, clearing all entries after a confirm dialog, and
 * amounts that do not add up normally. Each test seeds both tables through DBHelper before the
 * activity starts, then drives clicks and reads back the views and stored rows.
 */
package com.garvidex.lenden.ui.daily;

import static com.garvidex.lenden.ui.util.Constants.DEN_ENTRY;
import static com.garvidex.lenden.ui.util.Constants.LEN_ENTRY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidex.lenden.R;
import com.garvidex.lenden.ui.LenDenActivity;
import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.database.LenDenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    private LenDenActivity activity;

    /**
     * Titles are "in " or "out " followed by the amount, so a seeded credit of 100 shows as "in
     * 100 100" in the list.
     */
    private LenDenActivity start(String[] credits, String[] debits) throws Exception {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        for (String amount : credits) {
            dbHelper.insertLen(LEN_ENTRY, "in " + amount, null, amount);
        }
        for (String amount : debits) {
            dbHelper.insertLen(DEN_ENTRY, "out " + amount, null, amount);
        }
        // Started after seeding, so the first load already sees the rows.
        activity = Robolectric.buildActivity(LenDenActivity.class).setup().get();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int netColour() {
        // The net value is shown in the text view img_cal, and its text colour separates a net
        // above zero from one at zero or below.
        return ((TextView) activity.findViewById(R.id.img_cal)).getCurrentTextColor();
    }

    private int colour(int id) {
        return activity.getResources().getColor(id);
    }

    /** The rows that a list shows, each as "title amount". */
    private List<String> shown(int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays out the list at 500 by 2000 so its rows exist as child views before
        // they are read; the height leaves room for every seeded row.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.amount)).getText());
        }
        return rows;
    }

    private View inputDialog() {
        idle();
        // Add and edit clicks show the input dialog under the tag "dialog"; idling first lets that
        // fragment transaction commit.
        MyDailyInputDialog dialog = (MyDailyInputDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog.getView();
    }

    private void enter(View dialog, String amount, String title) {
        ((EditText) dialog.findViewById(R.id.amount)).setText(amount);
        ((EditText) dialog.findViewById(R.id.entry_title)).setText(title);
        // Drains the looper after OK so the lists and totals have refreshed before the next
        // assertion.
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    @Test
    public void showsEntriesWithTotalsAndNet() throws Exception {
        start(new String[] {"100", "250"}, new String[] {"200"});
        assertEquals(java.util.Arrays.asList("in 100 100", "in 250 250"), shown(R.id.listLen));
        assertEquals(java.util.Arrays.asList("out 200 200"), shown(R.id.listDen));
        assertEquals("350", text(R.id.valueTotalCredit));
        assertEquals("200", text(R.id.valueTotalDebit));
        // 350 of credit minus 200 of debit gives 150, which shows in the credit colour because it
        // is above zero.
        assertEquals("150", text(R.id.img_cal));
        assertEquals(colour(R.color.colorCreditValue), netColour());
    }

    @Test
    public void netOfZeroOrBelowShowsInDebitColour() throws Exception {
        start(new String[] {"100"}, new String[] {"100"});
        // A net of exactly 0 already takes the debit colour; adding a debit of 50 then gives 100 −
        // 150 = -50, still in the debit colour.
        assertEquals("0", text(R.id.img_cal));
        assertEquals(colour(R.color.colorDebitValue), netColour());
        activity.findViewById(R.id.img_add_debit).performClick();
        enter(inputDialog(), "50", "tea");
        assertEquals("-50", text(R.id.img_cal));
        assertEquals(colour(R.color.colorDebitValue), netColour());
    }

    @Test
    public void addCreditAndDebit() throws Exception {
        start(new String[0], new String[0]);
        activity.findViewById(R.id.img_add_credit).performClick();
        enter(inputDialog(), "500", "salary");
        activity.findViewById(R.id.img_add_debit).performClick();
        enter(inputDialog(), "120", "food");
        assertEquals(java.util.Arrays.asList("salary 500"), shown(R.id.listLen));
        assertEquals(java.util.Arrays.asList("food 120"), shown(R.id.listDen));
        assertEquals("500", text(R.id.valueTotalCredit));
        assertEquals("120", text(R.id.valueTotalDebit));
        assertEquals("380", text(R.id.img_cal));
        LenDenBean stored = new DBHelper(activity).getAllLenDen(LEN_ENTRY).get(0);
        assertEquals("salary", stored.getTitle());
        // The date is stamped when the row is inserted, even though the dialog never asks for one.
        assertNotNull(stored.getDate());
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        start(new String[0], new String[0]);
        activity.findViewById(R.id.img_add_credit).performClick();
        View dialog = inputDialog();
        // A single space trims to empty, so the toast appears, the dialog stays attached and
        // nothing is stored.
        enter(dialog, " ", "nothing");
        assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAttachedToWindow());
        assertEquals(0, new DBHelper(activity).getLenDenCount(LEN_ENTRY));
        assertEquals("0", text(R.id.valueTotalCredit));
    }

    @Test
    public void editEntry() throws Exception {
        start(new String[] {"100"}, new String[] {"40"});
        RecyclerView list = activity.findViewById(R.id.listLen);
        shown(R.id.listLen);
        // Taps the first credit row after layout; the dialog opens prefilled with the stored
        // amount and title.
        list.getChildAt(0).performClick();
        View dialog = inputDialog();
        assertEquals("100", ((EditText) dialog.findViewById(R.id.amount)).getText().toString());
        assertEquals("in 100", ((EditText) dialog.findViewById(R.id.entry_title)).getText().toString());
        enter(dialog, "300", "bonus");
        // The list still shows one row, so the edit replaced the entry rather than adding a new
        // one.
        assertEquals(java.util.Arrays.asList("bonus 300"), shown(R.id.listLen));
        assertEquals("300", text(R.id.valueTotalCredit));
        // The new credit of 300 minus the seeded debit of 40 gives a net of 260.
        assertEquals("260", text(R.id.img_cal));
        LenDenBean stored = new DBHelper(activity).getAllLenDen(LEN_ENTRY).get(0);
        assertEquals("300", stored.getAmount());
        assertEquals("bonus", stored.getTitle());
    }

    private AlertDialog clearDialog() {
        activity.findViewById(R.id.img_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear button img_add opens an AlertDialog; its title is read from the alertTitle
        // view.
        assertEquals("Clear all entries?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void clearAllAsksFirst() throws Exception {
        start(new String[] {"100"}, new String[] {"30"});
        // Negative keeps everything: one credit remains and the net stays 100 − 30 = 70.
        clearDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, new DBHelper(activity).getLenDenCount(LEN_ENTRY));
        assertEquals("70", text(R.id.img_cal));

        // Positive empties both tables, both lists and every total.
        clearDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DBHelper dbHelper = new DBHelper(activity);
        assertEquals(0, dbHelper.getLenDenCount(LEN_ENTRY) + dbHelper.getLenDenCount(DEN_ENTRY));
        assertTrue(shown(R.id.listLen).isEmpty() && shown(R.id.listDen).isEmpty());
        assertEquals("0", text(R.id.valueTotalCredit));
        assertEquals("0", text(R.id.valueTotalDebit));
        assertEquals("0", text(R.id.img_cal));

        // With no entries left, the same button shows a toast.
        activity.findViewById(R.id.img_add).performClick();
        assertEquals("No entries available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsThatDoNotAddUpStillShowAndClear() throws Exception {
        // Seeds a credit beyond the range of a long and a null debit: the debit total counts only
        // the 40, and the huge credit still shows as its text.
        start(new String[] {"99999999999999999999"}, new String[] {"40", null});
        assertEquals("40", text(R.id.valueTotalDebit));
        assertEquals(java.util.Arrays.asList("in 99999999999999999999 99999999999999999999"), shown(R.id.listLen));
        clearDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new DBHelper(activity).getLenDenCount(LEN_ENTRY));
        // Clearing still works with these values, and the net resets to 0.
        assertEquals("0", text(R.id.img_cal));
    }
}
