/*
 * Creates the navigation table with an autoincrement id, a title and a link column. onUpdate only
 * reruns that statement, and "if not exists" makes it a no-op when the table is already there.
 */
package idn.dewa.wlb2c.betslots88.storage.navigation;

import android.database.sqlite.SQLiteDatabase;

/**
 * The navigation table of "betslots88.db".
 */
public class NavigationDb {

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists navigation (_id integer primary key autoincrement, title text, LinkURI text)");
    }

    // Creates what an older file lacks; the rows already there stay.
    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
