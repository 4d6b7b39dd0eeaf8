/*
 * Keeps two separate SQLite files for the app. Per-user notif_ tables live in BS881DB-1.db, which
 * each such method opens through Context.openOrCreateDatabase, uses and closes again within the
 * call. The notification, count, user and fingerprint tables live in notification.db, reached
 * through the inner SimpleSQLiteOpenHelper. Methods that return a Cursor leave that database open
 * for the caller, while the others close it before returning. Queries on the notification, count
 * and user tables read the static userid, so getUser(String) must run first, and CreateNotifDb
 * must run for a username before its notif table is read or written.
 */
package idn.dewa.wlb2c.betslots88.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BS88DB {

    /**
     * File used only by the per-user notif methods; it is a different file from the helper's
     * notification.db.
     */
    public static final String DATABASE_NAME = "BS881DB-1.db";
    public static final int DATABASE_VERSION = 0;
    private SQLiteOpenHelper _openHelper;
    /**
     * Lower-cased current user set by the static getUser(String); it is shared by every instance
     * and read by getData, getCount and getUser().
     */
    static String userid;

    /**
     * Reassigned and closed by each notif method, so it holds no open database between calls.
     */
    private SQLiteDatabase db;

    /**
     * Set by openDatabase or by the helper's onCreate; close() closes whichever was stored last,
     * so one of those must come first.
     */
    SQLiteDatabase dbase;

    /**
     * Creating the helper opens no file; notification.db is created on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public BS88DB(Context context) {
        _openHelper = new SimpleSQLiteOpenHelper(context);
    }

    public void openDatabase()
    {
        dbase = _openHelper.getWritableDatabase();
    }

    public void close()
    {
        dbase.close();
    }

    /**
     * Doubling each backtick keeps the whole name inside one backtick-quoted identifier, so user
     * a`b gives `notif_a``b`; a null username gives `notif_null` through String.valueOf.
     */
    private static String notifTable(String username)
    {
        return "`notif_" + String.valueOf(username).replace("`", "``") + "`";
    }

    // Notif
    public void CreateNotifDb(Context ct, String username)
    {
        db = ct.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // IF NOT EXISTS leaves an existing table and its rows untouched on repeat calls. The
        // caller supplies id, the primary key, messageID must be unique, and date fills itself
        // with the insert time.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+notifTable(username)+" (" +
                "`id` int(255), " +
                "`messageID` VARCHAR(255) not null unique ," +
                "`title` VARCHAR(255)," +
                "`content` longtext," +
                "`isLink` int(2)," +
                "`LinkURI` longtext," +
                " `is_read` int(2)," +
                "`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                "PRIMARY KEY (`id`)" +
                ");");
        db.close();
    }

    public int CountNotif(Context c, String username)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Counts unread rows; the int column's numeric affinity lets the text '0' match a stored
        // 0. A new, empty table gives 0.
        Cursor cr = db.rawQuery("SELECT count(*) FROM "+notifTable(username)+" WHERE `is_read` = '0'", null);
        cr.moveToFirst();
        int count = cr.getInt(0);
        cr.close();
        db.close();
        return count;
    }

    public int CountAllNotif(Context c, String username)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // WHERE 1 matches every row, so this is the total of read and unread rows.
        Cursor cr = db.rawQuery("SELECT count(*) FROM "+notifTable(username)+" WHERE 1", null);
        cr.moveToFirst();
        int count = cr.getInt(0);
        cr.close();
        db.close();
        return count;
    }

    public boolean isNotifEmpty(Context c, String username)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        Cursor cr = db.rawQuery("SELECT count(*) FROM "+notifTable(username), null);
        cr.moveToFirst();
        int count = cr.getInt(0);
        cr.close();
        db.close();
        // True only when the table has no rows.
        return count <= 0;
    }

    public int getlastidnotif(Context c, String username)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        Cursor cr = db.rawQuery("SELECT count(*) FROM "+notifTable(username), null);
        cr.moveToFirst();
        int last = 0;
        // An empty table returns 0 without running the second query; otherwise the highest id
        // comes back, so ids 1, 2 and 5 give 5.
        if(cr.getInt(0) > 0)
        {
            Cursor lastRow = db.rawQuery("SELECT `id` FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT 1;", null);
            lastRow.moveToFirst();
            if(lastRow != null)
                last = lastRow.getInt(0);
            lastRow.close();
        }
        cr.close();
        db.close();
        return last;
    }

    public void InsertNotif(Context c, String username, int id, String title, String content, String isLink, String LinkURI, String messageID) throws Exception
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Every value goes through String.valueOf, so a null title or link is stored as the text
        // null, not SQL NULL. is_read starts at 0. A reused id or messageID breaks the primary key
        // or unique rule and execSQL throws an SQLException.
        db.execSQL("INSERT INTO "+notifTable(username)+" (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES (?,?,?,?,?,'0',?)",
                new String[]{String.valueOf(id), String.valueOf(title), String.valueOf(content), String.valueOf(isLink), String.valueOf(LinkURI), String.valueOf(messageID)});
        db.close();
    }

    public List<String[]> readNotif(Context c, String username, int limit)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Newest first by id, at most limit rows starting at offset 0; in SQLite a negative limit
        // returns all rows.
        Cursor cr = db.rawQuery("SELECT * FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT 0,"+limit+";", null);
        List<String[]> concatlist = new ArrayList<String[]>();
        cr.moveToFirst();
        // Each row becomes seven strings in the order id, title, content, isLink, LinkURI,
        // is_read, date, with column 1, messageID, left out. An empty result puts the cursor after
        // the last row at once and gives an empty list.
        while (!cr.isAfterLast())
        {
            int id = cr.getInt(0);
            String title = cr.getString(2);
            String content = cr.getString(3);
            int islink = cr.getInt(4);
            String linkUri = cr.getString(5);
            int mark = cr.getInt(6);
            String time = cr.getString(7);
            String[] a = {Integer.toString(id),title,content,Integer.toString(islink),linkUri,Integer.toString(mark),time};
            concatlist.add(a);
            cr.moveToNext();
        }
        cr.close();
        db.close();
        return concatlist;
    }

    /**
     * Pages on from readNotif: limit 10, offset 20 returns the 21st to 30th rows by descending id.
     */
    public List<String[]> nextNotif(Context c, String username, int limit, int offset)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Logs the same statement that the next line runs.
        Log.d("MIME", "SELECT * FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT "+offset+","+limit+";");
        Cursor cr = db.rawQuery("SELECT * FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT "+offset+","+limit+";", null);
        List<String[]> concatlist = new ArrayList<String[]>();
        cr.moveToFirst();
        while (!cr.isAfterLast())
        {
            int id = cr.getInt(0);
            String title = cr.getString(2);
            String content = cr.getString(3);
            int islink = cr.getInt(4);
            String linkUri = cr.getString(5);
            int mark = cr.getInt(6);
            String time = cr.getString(7);
            String[] a = {Integer.toString(id),title,content,Integer.toString(islink),linkUri,Integer.toString(mark),time};
            concatlist.add(a);
            cr.moveToNext();
        }
        cr.close();
        db.close();
        return concatlist;
    }

    public String[] loadnotif(Context c, String username, int id)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        String sql = "SELECT `title`,`content`,`isLink`,`LinkURI` FROM "+notifTable(username)+" WHERE `id` = "+id;
        Cursor cr = db.rawQuery(sql, null);
        // Needs a row with this id; with none, the cursor is empty and the getString calls below
        // throw.
        cr.moveToFirst();
        String title = cr.getString(0);
        String content = cr.getString(1);
        // isLink is read as text, so a stored 1 comes back as "1".
        String isLink = cr.getString(2);
        String LinkURI = cr.getString(3);
        String[] cd = {title,content,isLink,LinkURI};
        cr.close();
        db.close();
        return cd;
    }

    public void readednotif(Context c, String username, int id)
    {
        db = c.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Marks one row as read; an unknown id changes nothing.
        String sql = "UPDATE "+notifTable(username)+" SET `is_read` = '1' WHERE `id` = "+id;
        db.execSQL(sql);
        db.close();
    }

    //Notification
    public Cursor getData() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Rows aimed at the current user or at everyone through a blank target, newest first; date
        // is a text column, so the order follows its string form.
        String query = "SELECT * FROM notification WHERE target = ? OR target = '' ORDER BY date DESC";
        Log.e("userrrr",userid);
        // Returns an open cursor the caller must close; a null userid is bound as the text null.
        return db.rawQuery(query, new String[]{String.valueOf(userid)});

    }

    public Cursor getCount() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        return db.rawQuery("SELECT * FROM count WHERE user = ?", new String[]{String.valueOf(userid)});

    }

    public Cursor getCountNull() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Count rows stored with an empty user, kept apart from the per-user rows that getCount
        // reads.
        return db.rawQuery("SELECT * FROM count WHERE user = ''", null);

    }

    public Cursor getUser() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Matches the lower-cased name that insertUser stores.
        return db.rawQuery("SELECT * FROM user WHERE username = ?", new String[]{String.valueOf(userid)});

    }

    public Cursor getAllUser() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        return db.rawQuery("SELECT * FROM user", null);

    }

    public ContentValues get(long _id) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Returns the columns under new keys, body as message and imgntf as imageurl; when no row
        // has this _id the ContentValues comes back empty rather than null.
        String query = "select _id, title, body, imgntf, date from notification where _id = ?";
        ContentValues values = new ContentValues();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(_id)});
        if (c.moveToNext()) {
            values.put("id", c.getLong(0));
            values.put("title", c.getString(1));
            values.put("message", c.getString(2));
            values.put("imageurl", c.getString(3));
            values.put("date", c.getString(4));

        }
        c.close();
        db.close();
        return values;
    }

    public Cursor getUserFingerPrint(String username) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if(db == null)
            return null;
        // Lower-cases the name to match what insertFingerprint stores; a null username throws
        // NullPointerException.
        return db.rawQuery("SELECT * FROM fingerprint WHERE username=?", new String[]{username.toLowerCase()});
    }

    public long insertFingerprint(String user, String password, String status, String device) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if(db == null)
            return 0;

        ContentValues values = new ContentValues();
        values.put("username", user.toLowerCase());
        values.put("password", password);
        values.put("status", status);
        values.put("device", device);
        // insert returns the new _id or -1 when the row can't be written; 0 comes back only when
        // no database is available.
        long check = db.insert("fingerprint",null, values);
        db.close();
        return check;
    }

    public long updateFingerprint(int _id, String username, String status) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if(db == null)
            return 0;
        ContentValues values = new ContentValues();
        Log.e("status", status);
        values.put("status", status);
        // Changes status only where both _id and the lower-cased username match; the result is the
        // number of rows changed, 0 when none match.
        long check = db.update("fingerprint", values, "_id="+_id+" AND username=?", new String[]{username.toLowerCase()});
        db.close();
        return check;
    }

    public long insertData(String messageID, String target, String title, String message, String webbody, String isLink, String LinkURI, String type, String imgNtf, String send, String isRead, String date) {

        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        // Keys must name columns of the notification table; SQLite ignores case in column names,
        // so imgNtf fills imgntf. message goes to body and send to NotifMessage.
        values.put("messageId", messageID);
        values.put("target", target);
        values.put("title", title);
        values.put("body", message);
        values.put("webbody", webbody);
        values.put("isLink", isLink);
        values.put("LinkURI", LinkURI);
        values.put("type", type);
        values.put("imgNtf", imgNtf);
        values.put("NotifMessage", send);
        values.put("isRead", isRead);
        values.put("date", date);
        long check = db.insert("notification", null, values);
        db.close();

        return check;

    }

    public long insertCount(Integer count, String user)
    {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("count", count);
        values.put("user", user.toLowerCase());
        // Each call adds a new row, even for a user who already has one; changing an existing row
        // is left to updateCount.
        long check = db.insert("count", null, values);
        db.close();

        return check;

    }

    public long insertUser(String user)
    {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("username", user.toLowerCase());
        // Returns the new _id, or -1 on failure, and logs it.
        long check = db.insert("user", null, values);
        Log.e("userid", String.valueOf(check));
        db.close();

        return check;
    }

    public long updateCount(long _id, long count, String username) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // _id is written back with its own value, so only count and user actually change.
        values.put("_id", _id);
        values.put("count", count);
        values.put("user", username.toLowerCase());
        long check = db.update("count", values, "_id="+_id+" AND user=?", new String[]{username.toLowerCase()});
        db.close();
        return check;
    }

    public Cursor loadnotification(long _id)
    {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return null;
        }
        // The caller must close the returned cursor; it holds at most one row since _id is the
        // primary key.
        return db.rawQuery("SELECT * FROM notification WHERE _id = '"+_id+"'",null);
    }

    public long readnotification(long _id, String isRead) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("isRead", isRead);
        // isRead takes whatever text the caller passes; the result is 1 when the row exists and 0
        // otherwise.
        long check = db.update("notification", values, "_id = ?", new String[] { String.valueOf(_id) });
        db.close();
        return check;
    }

    public long readallnotification(String isRead) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("isRead", isRead);
        // With no where clause every row of notification gets the value, whatever its target.
        long check = db.update("notification", values, null, null);
        db.close();
        return check;
    }

    public void delete(long _id) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        // An unknown _id deletes nothing.
        db.delete("notification", "_id = ?", new String[]{String.valueOf(_id)});
        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        // Empties the table; with AUTOINCREMENT, new rows still take ids above the largest ever
        // used.
        db.delete("notification", null, null);
        db.close();
    }

    /**
     * Owns notification.db at version 1; the four tables are built only when the file is first
     * created.
     */
    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {
        SimpleSQLiteOpenHelper(Context context) {
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table notification (_id integer primary key autoincrement, messageId text, target text, title text, body text, webbody text, isLink text, LinkURI text, type text, imgntf text, NotifMessage text, isRead text, date text)");
            db.execSQL("create table count (_id integer primary key autoincrement, count integer, user text)");
            db.execSQL("create table user (_id integer primary key autoincrement, username text)");
            db.execSQL("create table fingerprint (_id integer primary key autoincrement, username text, password text, status text, device text)");
            // Keeps the newly created database in the outer dbase field, so close() can reach it.
            dbase = db;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    // Sets the current user for the notification, count and user queries
    public static void getUser(String user)
    {
        // Static, so the choice holds for every instance until the next call; a null user throws
        // NullPointerException.
        userid = user.toLowerCase();
    }
}
