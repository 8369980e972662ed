/*
 * Reads and writes the key-value rows of the history_property table, each tied to a history row by
 * history_id. Like HistoryDao, it opens its own HistoryDbHelper in open, which must come before
 * any data call, and closes it in close.
 */
package com.zenvevo.conjure.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

class HistoryPropertyDao implements Closeable {

    public static final String KEY_HISTORY_ID = "history_id";
    public static final String KEY_PROPERTY_KEY = "key";
    public static final String KEY_PROPERTY_VALUE = "value";
    public static final String KEY_ROWID = "_id";
    private static final String DATABASE_TABLE = "history_property";
    private final Context context;
    private HistoryDbHelper dbHelper;
    private SQLiteDatabase database;

    public HistoryPropertyDao(Context context) {
        this.context = context;
    }


    /**
     * Returns the new row id, or -1 on failure; a null key or value breaks the NOT NULL columns
     * and gives -1.
     */
    public long insertProperty(Long historyId, String key, String value) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(HistoryPropertyDao.KEY_HISTORY_ID, historyId);
        initialValues.put(HistoryPropertyDao.KEY_PROPERTY_KEY, key);
        initialValues.put(HistoryPropertyDao.KEY_PROPERTY_VALUE, value);

        return this.database.insert(DATABASE_TABLE, null, initialValues);

    }

    /**
     * Returns every property row of one history row in no set order; the caller must close the
     * cursor.
     */
    public Cursor queryProperties(Long historyId) {
        return database.query(DATABASE_TABLE,
                new String[]{
                        KEY_ROWID,
                        HistoryPropertyDao.KEY_HISTORY_ID,
                        KEY_PROPERTY_KEY,
                        KEY_PROPERTY_VALUE
                },
                HistoryPropertyDao.KEY_HISTORY_ID + " = ?",
                new String[]{historyId.toString()},
                null,
                null,
                null);
    }

    public HistoryPropertyDao open() {
        dbHelper = new HistoryDbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Removes the properties of all entries at once, without touching history rows.
     */
    public void deleteAll() {
        this.database.delete(DATABASE_TABLE, null, null);
    }

    @Override
    public void close() {
        dbHelper.close();
    }


}
