/*
 * Runs the storage layer once and prints what it stores. It writes two notifs to a per-user table
 * and lists them. It then inserts one row into notification.db and lists it for the current user.
 * Finally it lists the tables DatabaseHelper creates in betslots88.db, leaving out the sqlite_ and
 * android_metadata bookkeeping tables.
 */
package idn.dewa.wlb2c.betslots88.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: goes once through the three database files on Robolectric's application context.
 * Run it with: mvn -q test -Dtest=StorageExample
 */
@RunWith(RobolectricTestRunner.class)
public class StorageExample {

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BS88DB db = new BS88DB(ctx);

        db.CreateNotifDb(ctx, "bob");
        db.InsertNotif(ctx, "bob", 1, "Welcome", "Hello Bob", "0", "", "msg-1");
        db.InsertNotif(ctx, "bob", 2, "Promo", "See the link", "1", "https://example.com", "msg-2");
        for (String[] n : db.readNotif(ctx, "bob", 10))
            System.out.println("notif " + String.join(" | ", n));
        // After id 1 is marked read, only id 2 is unread, so the printed count is 1.
        db.readednotif(ctx, "bob", 1);
        System.out.println("unread notifs: " + db.CountNotif(ctx, "bob"));

        db.openDatabase();
        db.insertData("m1", "bob", "Title", "Body", "", "0", "", "info", "img.png", "", "0", "2026-12-01");
        // getData filters on the user set here, so this call must come before the query.
        BS88DB.getUser("bob");
        Cursor c = db.getData();
        while (c.moveToNext())
            System.out.println("notification " + c.getLong(0) + " " + c.getString(c.getColumnIndexOrThrow("title"))
                    + " for " + c.getString(c.getColumnIndexOrThrow("target")));
        c.close();
        db.close();

        SQLiteDatabase main = new DatabaseHelper(ctx).getWritableDatabase();
        c = main.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        while (c.moveToNext())
            System.out.println("betslots88.db table " + c.getString(0));
        c.close();
        main.close();
    }
}
