/*
 * Creates the notification table: an autoincrement id plus twelve text columns. onUpdate reruns
 * the same statement, so an upgrade only adds a missing table, and an existing table keeps
 * whatever columns it already has.
 */
package idn.dewa.wlb2c.betslots88.storage.notification;

import android.database.sqlite.SQLiteDatabase;

/**
 * The notification table of "betslots88.db", with the columns of BS88DB's notification table.
 */
public class NotificationDb {

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists notification (_id integer primary key autoincrement, messageId text, target text, title text, body text, webbody text, isLink text, LinkURI text, type text, imgntf text, NotifMessage text, isRead text, date text)");
    }

    // Creates what an older file lacks; the rows already there stay.
    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
