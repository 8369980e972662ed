/*
 * Reads and writes rows of the history table on a database opened through HistoryDbHelper. A
 * caller constructs it, calls open to get a writable database, runs the insert, update, query or
 * delete calls, and then calls close, which closes the helper and with it the database. Every data
 * call uses the database field, so none of them works before open. Each query returns the same
 * seven columns, newest create_date first, and the caller must close the returned cursor.
 */
package com.zenvevo.conjure.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

class HistoryDao implements Closeable {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_CREATE_DATE = "create_date";
    public static final String KEY_COMMAND_CLASS = "command_class";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_ACTION_TEXT = "action_text";
    public static final String KEY_COUNT = "count";
    public static final String KEY_CODE = "code";
    private static final String DATABASE_TABLE = "history";
    private final Context context;
    private HistoryDbHelper dbHelper;
    private SQLiteDatabase database;

    public HistoryDao(Context context) {
        this.context = context;
    }

    /**
     * Overwrites both create_date and count of the row with this id, so a bumped row also moves to
     * the front of queryRecent. It returns how many rows changed, which is 0 when the id is
     * absent.
     */
    public int updateCount(Long rowId, Long createdDate, Long count) {
        ContentValues values = new ContentValues();
        values.put(HistoryDao.KEY_CREATE_DATE, createdDate);
        values.put(HistoryDao.KEY_COUNT, count);
        return database.update(DATABASE_TABLE, values, KEY_ROWID + " = ?",
                new String[]{rowId.toString()});

    }

    public long insertHistory(String command, String actionText, Long createdDate, Class commandClass, String code) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(HistoryDao.KEY_COMMAND_CLASS, commandClass.getName());
        initialValues.put(HistoryDao.KEY_COMMAND, command);
        initialValues.put(HistoryDao.KEY_CREATE_DATE, createdDate);
        initialValues.put(HistoryDao.KEY_ACTION_TEXT, actionText);
        initialValues.put(HistoryDao.KEY_CODE, code);
        // A new row always starts at a count of 1; later uses go through updateCount.
        initialValues.put(HistoryDao.KEY_COUNT, 1);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return database.insert(DATABASE_TABLE, null, initialValues);

    }

    public Cursor queryById(Long id) {
        return database.query(DATABASE_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_COMMAND_CLASS,
                        KEY_COMMAND,
                        KEY_CREATE_DATE,
                        KEY_ACTION_TEXT,
                        KEY_CODE,
                        KEY_COUNT
                },
                KEY_ROWID + " = ?",
                new String[]{id.toString()},
                null,
                null,
                HistoryDao.KEY_CREATE_DATE + " DESC",
                "1");
    }

    /**
     * Returns at most one row: the newest one whose code equals the given key. HistoryItem uses
     * this to find an existing entry with the same command class and properties.
     */
    public Cursor queryByCode(String code) {
        return database.query(DATABASE_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_COMMAND_CLASS,
                        KEY_COMMAND,
                        KEY_CREATE_DATE,
                        KEY_ACTION_TEXT,
                        KEY_CODE,
                        KEY_COUNT
                },
                KEY_CODE + " = ?",
                new String[]{code},
                null,
                null,
                HistoryDao.KEY_CREATE_DATE + " DESC",
                "1");
    }


    public HistoryDao open() {
        dbHelper = new HistoryDbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Limited to the ten newest rows by create_date.
     */
    public Cursor queryRecent() {
        return database.query(DATABASE_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_COMMAND_CLASS,
                        KEY_COMMAND,
                        KEY_CREATE_DATE,
                        KEY_ACTION_TEXT,
                        KEY_CODE,
                        KEY_COUNT},
                null,
                null,
                null,
                null,
                HistoryDao.KEY_CREATE_DATE + " DESC",
                "10");
    }

    /**
     * Clears only the history table; property rows are deleted through HistoryPropertyDao.
     */
    public void deleteAll() {
        this.database.delete(DATABASE_TABLE, null, null);
    }

    @Override
    public void close() {
        dbHelper.close();
    }

}
