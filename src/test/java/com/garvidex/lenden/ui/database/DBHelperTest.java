/*
 * Tests DBHelper's ledger calls on both tables in one pass: inserts, counts, reading all rows,
 * partial updates, deleting by id, reading a single row and clearing. Each entry is flattened to
 * "id amount title desc date", so a whole table compares as a list of strings.
 */
package com.garvidex.lenden.ui.database;

import static com.garvidex.lenden.ui.util.Constants.DEN_ENTRY;
import static com.garvidex.lenden.ui.util.Constants.LEN_ENTRY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvidex.lenden.ui.LenDenActivity;
import com.garvidex.lenden.ui.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static List<String> entries(DBHelper dbHelper, byte mode) throws Exception {
        List<String> entries = new ArrayList<>();
        for (LenDenBean bean : dbHelper.getAllLenDen(mode)) {
            entries.add(bean.getId() + " " + bean.getAmount() + " " + bean.getTitle() + " " + bean.getDesc() + " " + bean.getDate());
        }
        return entries;
    }

    @Test
    public void ledgerCallsOnCreditAndDebitTables() throws Exception {
        DBHelper dbHelper = new DBHelper(Robolectric.buildActivity(LenDenActivity.class).setup().get());
        String today = Utility.getDate();
        // Covers every type value from LEN_ENTRY to DEN_ENTRY and gives each table the same three
        // rows; the debit table then gets a fourth.
        for (byte mode = LEN_ENTRY; mode <= DEN_ENTRY; mode++) {
            dbHelper.insertLen(mode, "rent", "flat", "900");
            dbHelper.insertLen(mode, "tea", "cafe", "20");
            dbHelper.insertLen(mode, "bus", "city", "15");
        }
        dbHelper.insertLen(DEN_ENTRY, "fuel", "car", "60");
        assertEquals(3, dbHelper.getLenDenCount(LEN_ENTRY));
        assertEquals(4, dbHelper.getLenDenCount(DEN_ENTRY));
        // Ids start at 1 in each table, and every row carries today's date, stamped on insert.
        assertEquals(java.util.Arrays.asList("1 900 rent flat " + today, "2 20 tea cafe " + today, "3 15 bus city " + today),
                entries(dbHelper, LEN_ENTRY));

        // Gives only an amount and a description; title and date are null, and the row keeps its
        // stored "tea" and date.
        LenDenBean change = new LenDenBean("2", "25", null, "corner cafe", null);
        assertEquals(1, dbHelper.updateLenDen(DEN_ENTRY, change));
        // An unknown id changes nothing, and the call returns 0 rows.
        assertEquals(0, dbHelper.updateLenDen(DEN_ENTRY, new LenDenBean("99", "1", null, null, null)));
        // Deleting id 3 leaves a gap; the remaining ids are not renumbered.
        dbHelper.deleteLenden(DEN_ENTRY, "3");
        assertEquals(java.util.Arrays.asList("1 900 rent flat " + today, "2 25 tea corner cafe " + today, "4 60 fuel car " + today),
                entries(dbHelper, DEN_ENTRY));
        assertEquals("20", dbHelper.getLenDen(LEN_ENTRY, 2).getAmount());
        // A missing row yields null rather than an exception.
        assertNull(dbHelper.getLenDen(DEN_ENTRY, 3));

        dbHelper.deleteAllLenDen();
        assertEquals(0, dbHelper.getLenDenCount(LEN_ENTRY) + dbHelper.getLenDenCount(DEN_ENTRY));
        dbHelper.insertLen(LEN_ENTRY, "after", null, "5");
        // After clearing, the next credit gets id 4, not 1, so ids keep counting past the deleted
        // rows.
        assertEquals("4", dbHelper.getAllLenDen(LEN_ENTRY).get(0).getId());
    }
}
