/*
 * Defines the tables of the database named ta_history and rebuilds them when the version number
 * from AppConstants changes. onCreate runs for a new database. onUpgrade discards all stored data
 * and calls onCreate again, so no row survives a version change.
 */
package com.zenvevo.conjure.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvevo.conjure.AppConstants;

class HistoryDbHelper extends SQLiteOpenHelper {

    HistoryDbHelper(Context context) {
        super(context, "ta_history", null, AppConstants.DATABASE_VERSION.intValue());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every history column is NOT NULL, so an insert that omits a value or passes null fails,
        // and SQLiteDatabase.insert then returns -1.
        db.execSQL("" +
                "CREATE TABLE history (" +
                "command text NOT NULL" +
                ", _id integer PRIMARY KEY autoincrement" +
                ", create_date integer not null" +
                ", command_class text NOT NULL" +
                ", action_text text NOT NULL" +
                ", code text NOT NULL" +
                ", count integer not null" +
                "); " +
                "CREATE INDEX history_create_date_idx ON history(create_date); " +
                "CREATE INDEX history_command_class_idx ON history(command_class); " +
                "CREATE INDEX history_code_idx ON history(code); " +
                "");

        // A property row links back to its history row only through the history_id value; key and
        // value are both required.
        db.execSQL("" +
                "CREATE TABLE history_property (" +
                "history_id INTEGER NOT NULL" +
                ", _id INTEGER PRIMARY KEY autoincrement" +
                ", key TEXT NOT NULL" +
                ", value TEXT NOT NULL" +
                "); " +
                "CREATE INDEX history_property_history_id_idx ON history_property(history_id); " +
                "CREATE INDEX history_property_key_idx ON history_property(key); " +
                "");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("TextActions", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        // Both tables are dropped before onCreate so they are rebuilt together. No constraint ties
        // them in the schema, so the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS history_property");

        onCreate(db);
    }

}
