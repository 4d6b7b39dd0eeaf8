/*
 * Opens betslots88.db at version 1 and leaves its schema to NotificationDb and NavigationDb,
 * passing the same database to each in turn.
 */
package idn.dewa.wlb2c.betslots88.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import idn.dewa.wlb2c.betslots88.storage.navigation.NavigationDb;
import idn.dewa.wlb2c.betslots88.storage.notification.NotificationDb;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "betslots88.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the file is first created; notification setup runs before navigation
        // setup.
        NotificationDb.onCreate(db);
        NavigationDb.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Both stores get the same database and the old and new version numbers, in the same order
        // as onCreate.
        NotificationDb.onUpdate(db, oldVersion, newVersion);
        NavigationDb.onUpdate(db, oldVersion, newVersion);
    }
}
