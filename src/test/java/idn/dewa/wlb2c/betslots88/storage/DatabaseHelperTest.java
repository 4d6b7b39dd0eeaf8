/*
 * Checks that the first open of DatabaseHelper creates both the notification and the navigation
 * table, each starting its row ids at 1.
 */
package idn.dewa.wlb2c.betslots88.storage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void openingCreatesEachTableAndUpgradeBringsBackALostOne() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("title", "Home");
        assertEquals(1, db.insert("notification", null, row));
        assertEquals(1, db.insert("navigation", null, row));
        // Dropping navigation simulates a file without that table. onUpgrade must recreate it
        // empty while notification keeps its row, and the new table again hands out id 1.
        db.execSQL("drop table navigation");
        helper.onUpgrade(db, 1, 2);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "notification"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "navigation"));
        assertEquals(1, db.insert("navigation", null, row));
        helper.close();
    }
}
