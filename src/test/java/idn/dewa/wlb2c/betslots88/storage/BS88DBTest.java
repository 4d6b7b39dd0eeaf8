/*
 * Exercises BS88DB on Robolectric through two storage areas. One is the per-user notif tables,
 * reached through the methods that take a Context and a user. The other is the four tables of
 * notification.db, reached through row ids. The helpers fill rows with values derived from a
 * number or a title, so order, paging and field positions can be read back from ids and titles.
 * getData, getCount and getUser filter on the user set by the static BS88DB.getUser call, so each
 * test sets it before querying.
 */
package idn.dewa.wlb2c.betslots88.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BS88DBTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own BS88DB on
     * the application context.
     */
    private final BS88DB db = new BS88DB(ctx);

    /**
     * Creates the user's table, then inserts ids 1 to count. Each row's title, content, link and
     * message id carry its number, and the link flag is "1". For example, count 3 gives ids 1, 2,
     * 3 with message ids m1 to m3.
     */
    private void insertNotifs(String user, int count) throws Exception {
        db.CreateNotifDb(ctx, user);
        for (int i = 1; i <= count; i++)
            db.InsertNotif(ctx, user, i, "t" + i, "c" + i, "1", "http://l/" + i, "m" + i);
    }

    /**
     * Throws if the cursor has no column of that name, so a renamed column fails the test instead
     * of reading a wrong index.
     */
    private static String column(Cursor c, String name) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    // Notif tables in BS881DB-1.db

    @Test
    public void createNotifDbMakesOneTablePerUserAndQuotesBackticks() throws Exception {
        // A user name containing a backtick must still get a table of its own, so the two users'
        // counts stay apart at 2 and 1.
        insertNotifs("bob", 2);
        insertNotifs("a`b", 1);
        assertEquals(2, db.CountAllNotif(ctx, "bob"));
        assertEquals(1, db.CountAllNotif(ctx, "a`b"));
    }

    @Test
    public void insertNotifStoresUnreadAndRejectsRepeatedIdOrMessageId() throws Exception {
        db.CreateNotifDb(ctx, "bob");
        // An empty table reports 0 as its last id; after three inserts it reports 3, the highest
        // id.
        assertEquals(0, db.getlastidnotif(ctx, "bob"));
        insertNotifs("bob", 3);
        assertEquals(3, db.getlastidnotif(ctx, "bob"));
        // Index 5 of a readNotif row is the read flag, which starts at "0".
        assertEquals("0", db.readNotif(ctx, "bob", 1).get(0)[5]);
        // Id 3 already exists, so the insert must throw. The next line reuses message id m1 under
        // an unused id, which must throw as well, and the count stays at 3.
        assertThrows(Exception.class, () -> db.InsertNotif(ctx, "bob", 3, "t", "c", "0", "", "new"));
        assertThrows(Exception.class, () -> db.InsertNotif(ctx, "bob", 9, "t", "c", "0", "", "m1"));
        assertEquals(3, db.CountAllNotif(ctx, "bob"));
    }

    @Test
    public void countsTellUnreadFromAllAndEmpty() throws Exception {
        db.CreateNotifDb(ctx, "bob");
        assertTrue(db.isNotifEmpty(ctx, "bob"));
        insertNotifs("bob", 3);
        // Marking id 2 read leaves 2 of 3 rows unread. This shows that CountNotif counts only
        // unread rows while CountAllNotif counts every row.
        db.readednotif(ctx, "bob", 2);
        assertFalse(db.isNotifEmpty(ctx, "bob"));
        assertEquals(2, db.CountNotif(ctx, "bob"));
        assertEquals(3, db.CountAllNotif(ctx, "bob"));
    }

    @Test
    public void readNotifListsNewestFirstAndNextNotifPagesOn() throws Exception {
        insertNotifs("bob", 5);
        // Asking for 2 of 5 rows gives ids 5 then 4, newest first.
        List<String[]> first = db.readNotif(ctx, "bob", 2);
        assertEquals(2, first.size());
        String[] top = first.get(0);
        // Fields 0 to 5 are id, title, content, link flag, link and read flag.
        assertEquals("5,t5,c5,1,http://l/5,0", String.join(",", List.of(top).subList(0, 6)));
        // Field 6 is the insert time, shaped as yyyy-MM-dd HH:mm:ss.
        assertTrue(top[6].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("4", first.get(1)[0]);
        // With page size 2 and offset 2, ids 5 and 4 are skipped, giving 3 then 2. With offset 4
        // only id 1 is left, so that page holds a single row.
        List<String[]> next = db.nextNotif(ctx, "bob", 2, 2);
        assertEquals("3", next.get(0)[0]);
        assertEquals("2", next.get(1)[0]);
        assertEquals(1, db.nextNotif(ctx, "bob", 2, 4).size());
    }

    @Test
    public void loadnotifGivesOneAndReadednotifMarksItRead() throws Exception {
        insertNotifs("bob", 2);
        // loadnotif returns title, content, link flag and link for one id, without the id or the
        // read flag.
        assertEquals("t1,c1,1,http://l/1", String.join(",", db.loadnotif(ctx, "bob", 1)));
        db.readednotif(ctx, "bob", 1);
        assertEquals(1, db.CountNotif(ctx, "bob"));
        // In newest-first order id 1 sits at index 1, and its read flag is now "1".
        assertEquals("1", db.readNotif(ctx, "bob", 2).get(1)[5]);
    }

    // notification.db

    @Test
    public void openDatabaseCreatesTheFourTables() {
        // The tables are counted through a separate read-only connection, after BS88DB has closed
        // its own.
        db.openDatabase();
        db.close();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(ctx.getDatabasePath("notification.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, DatabaseUtils.longForQuery(file, "SELECT count(*) FROM sqlite_master WHERE name IN ('notification', 'count', 'user', 'fingerprint')", null));
        file.close();
    }

    /**
     * Fills insertData's twelve arguments, deriving message id, body and image name from the title
     * so rows can be told apart. The returned value is the row id used later by get,
     * loadnotification, readnotification and delete.
     */
    private long insertNotification(String target, String title, String date) {
        return db.insertData("m-" + title, target, title, "body " + title, "", "0", "", "info", title + ".png", "", "0", date);
    }

    @Test
    public void getDataListsTheUsersAndTheEmptyTargetsNewestFirst() {
        insertNotification("bob", "old", "2026-01-01");
        insertNotification("", "all", "2026-02-01");
        insertNotification("eve", "other", "2026-03-01");
        insertNotification("bob", "new", "2026-04-01");
        // The current user is set as "Bob" while rows target "bob", so the match ignores case.
        // getData returns that user's rows plus the empty-target row, latest date first, and
        // leaves out the other user's row. The result is new, all, old.
        BS88DB.getUser("Bob");
        Cursor c = db.getData();
        StringBuilder titles = new StringBuilder();
        while (c.moveToNext())
            titles.append(column(c, "title")).append(' ');
        c.close();
        assertEquals("new all old ", titles.toString());
    }

    @Test
    public void getAndLoadnotificationGiveOneRow() {
        insertNotification("bob", "first", "2026-01-01");
        long id = insertNotification("bob", "second", "2026-02-01");
        // get maps columns to its own keys, such as message for the body and imageurl for the
        // image name. An unknown id yields an empty ContentValues.
        ContentValues v = db.get(id);
        assertEquals(id, (long) v.getAsLong("id"));
        assertEquals("second", v.getAsString("title"));
        assertEquals("body second", v.getAsString("message"));
        assertEquals("second.png", v.getAsString("imageurl"));
        assertEquals("2026-02-01", v.getAsString("date"));
        Cursor c = db.loadnotification(id);
        assertTrue(c.moveToFirst());
        assertEquals("second", column(c, "title"));
        c.close();
        assertEquals(0, db.get(id + 100).size());
    }

    @Test
    public void readnotificationMarksOneAndReadallMarksAll() {
        long id = insertNotification("bob", "a", "2026-01-01");
        insertNotification("", "b", "2026-01-02");
        // readnotification returns the number of rows changed: 1 for an existing id, 0 for a
        // missing one. readallnotification then changes both rows and returns 2.
        assertEquals(1, db.readnotification(id, "1"));
        assertEquals(0, db.readnotification(id + 100, "1"));
        Cursor c = db.loadnotification(id);
        c.moveToFirst();
        assertEquals("1", column(c, "isRead"));
        c.close();
        assertEquals(2, db.readallnotification("1"));
    }

    @Test
    public void deleteRemovesOneAndDeleteAllRemovesAll() {
        long id = insertNotification("", "a", "2026-01-01");
        insertNotification("", "b", "2026-01-02");
        insertNotification("", "c", "2026-01-03");
        // After one of three rows is deleted, getData still sees the two empty-target rows;
        // deleteAll then leaves none.
        db.delete(id);
        assertFalse(db.loadnotification(id).moveToFirst());
        BS88DB.getUser("bob");
        assertEquals(2, db.getData().getCount());
        db.deleteAll();
        assertEquals(0, db.getData().getCount());
    }

    @Test
    public void countIsKeptPerUser() {
        long id = db.insertCount(3, "Bob");
        db.insertCount(7, "");
        // The row was stored for "Bob" and is updated with "BOB", and 1 row changes. The current
        // user then sees only that row, now 5, and getCountNull returns the row with the empty
        // user, 7.
        assertEquals(1, db.updateCount(id, 5, "BOB"));
        BS88DB.getUser("bob");
        Cursor c = db.getCount();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5", column(c, "count"));
        c.close();
        c = db.getCountNull();
        c.moveToFirst();
        assertEquals("7", column(c, "count"));
        c.close();
    }

    @Test
    public void getUserGivesTheCurrentUsersRow() {
        db.insertUser("Bob");
        db.insertUser("eve");
        BS88DB.getUser("BOB");
        Cursor c = db.getUser();
        assertTrue(c.moveToFirst());
        // The user stored as "Bob" comes back as "bob". getUser returns only the current user's
        // row, while getAllUser returns both.
        assertEquals("bob", column(c, "username"));
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(2, db.getAllUser().getCount());
    }

    @Test
    public void fingerprintIsUpdatedOnlyWhereIdAndUsernameMatch() {
        int id = (int) db.insertFingerprint("Bob", "pw", "on", "phone");
        // A different username changes nothing (0), while the same name in other case updates the
        // row (1). A lookup by a mixed-case name then shows the new status with the password kept.
        assertEquals(0, db.updateFingerprint(id, "eve", "off"));
        assertEquals(1, db.updateFingerprint(id, "BOB", "off"));
        Cursor c = db.getUserFingerPrint("bOb");
        assertTrue(c.moveToFirst());
        assertEquals("off", column(c, "status"));
        assertEquals("pw", column(c, "password"));
        c.close();
    }
}
