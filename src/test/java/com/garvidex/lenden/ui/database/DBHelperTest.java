package com.garvidex.lenden.ui.database;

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
        for (byte mode = 0; mode <= 1; mode++) {
            dbHelper.insertLen(mode, "rent", "flat", "900");
            dbHelper.insertLen(mode, "tea", "cafe", "20");
            dbHelper.insertLen(mode, "bus", "city", "15");
        }
        dbHelper.insertLen((byte) 1, "fuel", "car", "60");
        assertEquals(3, dbHelper.getLenDenCount((byte) 0));
        assertEquals(4, dbHelper.getLenDenCount((byte) 1));
        assertEquals(java.util.Arrays.asList("1 900 rent flat " + today, "2 20 tea cafe " + today, "3 15 bus city " + today),
                entries(dbHelper, (byte) 0));

        LenDenBean change = new LenDenBean("2", "25", null, "corner cafe", null);
        assertEquals(1, dbHelper.updateLenDen((byte) 1, change));
        assertEquals(0, dbHelper.updateLenDen((byte) 1, new LenDenBean("99", "1", null, null, null)));
        dbHelper.deleteLenden((byte) 1, "3");
        assertEquals(java.util.Arrays.asList("1 900 rent flat " + today, "2 25 tea corner cafe " + today, "4 60 fuel car " + today),
                entries(dbHelper, (byte) 1));
        assertEquals("20", dbHelper.getLenDen((byte) 0, 2).getAmount());
        assertNull(dbHelper.getLenDen((byte) 1, 3));

        dbHelper.deleteAllLenDen();
        assertEquals(0, dbHelper.getLenDenCount((byte) 0) + dbHelper.getLenDenCount((byte) 1));
        dbHelper.insertLen((byte) 0, "after", null, "5");
        assertEquals("4", dbHelper.getAllLenDen((byte) 0).get(0).getId());
    }
}
