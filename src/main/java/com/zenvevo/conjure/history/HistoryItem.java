/*
 * Holds one history entry, either loaded from the database or built for a command just run, and
 * provides static helpers that load, save, count and clear entries. Each database call opens its
 * own HistoryDao or HistoryPropertyDao and closes it in a finally block. An entry is identified by
 * the code from buildHashKey: save either bumps the count of the newest row with that code, or
 * inserts a new row and then its properties. save, incrementCount and deleteAll broadcast
 * historyUpdatedAction when they finish, whether or not the database work succeeded.
 */
package com.zenvevo.conjure.history;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.widget2.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryItem {

    private final String command;
    private final String actionText;
    private final Long createDate;
    /**
     * Set only by the constructor for new entries; loaded entries hold just the class name in
     * commandClass.
     */
    private final Class commandClassType;
    private final String commandClass;
    private final Map properties;
    /**
     * Null until save finds or inserts a row; loaded entries carry their row id.
     */
    private Long rowId;
    private Long count;

    public HistoryItem(Long rowId, String command, String actionText, Long createDate, String commandClass, Map properties, Long count) {
        this.rowId = rowId;
        this.command = command;
        this.actionText = actionText;
        this.createDate = createDate;
        this.commandClass = commandClass;
        this.properties = properties;
        this.commandClassType = null;
        this.count = count;
    }

    /**
     * Used for a new entry: rowId is null and count is 0 until save or fetchCount fills them.
     * commandClassType must be non-null, because its name is read here and insertHistory reads it
     * again.
     */
    public HistoryItem(String command, String actionText, Long createDate, Class commandClassType, Map properties) {
        this.command = command;
        this.actionText = actionText;
        this.createDate = createDate;
        this.commandClass = commandClassType.getName();
        this.commandClassType = commandClassType;
        this.properties = properties;
        this.rowId = null;
        this.count = 0L;
    }

    public static HistoryItem fromCursor(Context context, Cursor cursor) {

        // Reads columns by name, so the cursor must hold the columns that HistoryDao's queries
        // select and must be positioned on a row.
        Long rowId = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_ROWID));

        final String command = cursor.getString(cursor.getColumnIndex(HistoryDao.KEY_COMMAND));

        final String actionText = cursor.getString(cursor.getColumnIndex(HistoryDao.KEY_ACTION_TEXT));

        Long createDate = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_CREATE_DATE));

        final String commandClass = cursor.getString(cursor.getColumnIndex(HistoryDao.KEY_COMMAND_CLASS));

        final Long count = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_COUNT));

        // Properties are read through a second database connection for each row.
        return new HistoryItem(rowId, command, actionText, createDate, commandClass, loadProperties(context, rowId), count);

    }

    private void saveProperties(Context context, Long historyId, Map map) {
        HistoryPropertyDao historyPropertyDao = null;
        try {
            historyPropertyDao = new HistoryPropertyDao(context);
            historyPropertyDao.open();
            // Keys and values are cast to String; anything else throws ClassCastException, which
            // save catches and logs.
            for (Object o : map.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                historyPropertyDao.insertProperty(historyId, (String) pair.getKey(), (String) pair.getValue());
            }
        } finally {
            CursorUtils.closeQuietly(historyPropertyDao);
        }

    }

    public static boolean incrementCount(Context context, Long id) {

        HistoryDao historyDao = null;
        Cursor cursor = null;

        try {

            historyDao = new HistoryDao(context);
            historyDao.open();
            cursor = historyDao.queryById(id);

            if (cursor.moveToFirst()) {
                // set the new count
                final Long previousCount = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_COUNT));
                // The stored create_date is set to now, so the incremented entry sorts first in
                // loadAll.
                final Long newCount = previousCount + 1;
                historyDao.updateCount(id, System.currentTimeMillis(), newCount);
            }
        } catch (Exception e) {
            Log.e("TextActions", "Error creating history", e);
        } finally {
            CursorUtils.closeQuietly(cursor);
            CursorUtils.closeQuietly(historyDao);

            // Sent in finally, so listeners are told even when the row was missing or the update
            // failed.
            context.sendBroadcast(new Intent(AppConstants.historyUpdatedAction));

        }

        return false;

    }

    public static List loadAll(Context context) {
        List historyList = new ArrayList();

        HistoryDao historyDao = null;
        Cursor cursor = null;
        try {
            historyDao = new HistoryDao(context);
            historyDao.open();
            cursor = historyDao.queryRecent();
            // An empty table gives an empty list; an SQLException partway through leaves only the
            // rows read so far.
            if (cursor.moveToFirst()) {

                do {
                    historyList.add(fromCursor(context, cursor));
                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            Log.e("TextActions", "Failed to query history", e);
        } finally {
            CursorUtils.closeQuietly(cursor);
            CursorUtils.closeQuietly(historyDao);
        }

        return historyList;
    }

    private static Map loadProperties(Context context, Long historyId) {

        // Maps each key to its value; if two rows share a key, the later one in cursor order wins.
        // Exceptions are not caught here and reach the caller.
        Map<String, String> map = new HashMap<String, String>();

        HistoryPropertyDao historyPropertyDao = null;
        Cursor cursor = null;

        try {
            historyPropertyDao = new HistoryPropertyDao(context);
            historyPropertyDao.open();
            cursor = historyPropertyDao.queryProperties(historyId);
            if (cursor.moveToFirst()) {

                do {
                    map.put(
                            cursor.getString(cursor.getColumnIndex(HistoryPropertyDao.KEY_PROPERTY_KEY)),
                            cursor.getString(cursor.getColumnIndex(HistoryPropertyDao.KEY_PROPERTY_VALUE))
                    );
                } while (cursor.moveToNext());

            }
        } finally {
            CursorUtils.closeQuietly(cursor);
            CursorUtils.closeQuietly(historyPropertyDao);
        }

        return map;

    }

    /**
     * The two tables are cleared in separate try blocks, so a failure on history still lets the
     * property rows be deleted.
     */
    public static void deleteAll(Context context) {
        HistoryDao historyDao = null;
        try {
            historyDao = new HistoryDao(context);
            historyDao.open();
            historyDao.deleteAll();
        } catch (SQLException e) {
            Log.e("TextActions", "Error deleting rows", e);
        } finally {
            CursorUtils.closeQuietly(historyDao);
        }

        HistoryPropertyDao historyPropertyDao = null;
        try {
            historyPropertyDao = new HistoryPropertyDao(context);
            historyPropertyDao.open();
            historyPropertyDao.deleteAll();
        } catch (SQLException e) {
            Log.e("TextActions", "Error deleting rows", e);
        } finally {
            CursorUtils.closeQuietly(historyPropertyDao);
        }

        context.sendBroadcast(new Intent(AppConstants.historyUpdatedAction));

    }

    public Long getRowId() {
        return rowId;
    }

    /**
     * Only an unsaved entry queries the stored count, taken from the newest row with the same
     * code. With no such row, or on any error, it keeps the count it had, which is 0 for a new
     * entry. A loaded or saved entry returns its count without a query.
     */
    public Long fetchCount(Context context) {

        // only if no row id - check count by code
        if (this.rowId == null) {
            HistoryDao historyDao = null;
            Cursor cursor = null;
            try {
                historyDao = new HistoryDao(context);
                historyDao.open();

                cursor = historyDao.queryByCode(this.buildHashKey());

                if (cursor.moveToFirst()) {
                    // take the count of the existing record
                    this.count = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_COUNT));
                }

            } catch (Exception e) {
                Log.e("TextActions", "Error creating history", e);
            } finally {
                CursorUtils.closeQuietly(cursor);
                CursorUtils.closeQuietly(historyDao);
            }

        }


        return this.count;
    }


    public String getCommand() {
        return command;
    }

    public String getCommandClass() {
        return commandClass;
    }

    public boolean save(Context context) {

        HistoryDao historyDao = null;
        Cursor cursor = null;

        try {

            historyDao = new HistoryDao(context);
            historyDao.open();

            // Equal command class and properties give an equal code, so a repeat run reuses the
            // newest matching row instead of adding one.
            cursor = historyDao.queryByCode(this.buildHashKey());

            if (cursor.moveToFirst()) {
                // set the existing record id
                this.rowId = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_ROWID));
                // set the new count
                this.count = cursor.getLong(cursor.getColumnIndex(HistoryDao.KEY_COUNT)) + 1;
                // create_date is refreshed to the current time, and the existing row's stored
                // properties are left as they were.
                historyDao.updateCount(rowId, System.currentTimeMillis(), this.count);
            } else {
                // The insert reads commandClassType, which only the constructor for new entries
                // sets.
                this.rowId = historyDao.insertHistory(this.command, this.actionText, this.createDate, this.commandClassType, this.buildHashKey());
                // A result of -1 means the insert failed; properties are written only for a row
                // that exists, keyed by its new id.
                if (this.rowId != -1) {
                    this.saveProperties(context, this.rowId, this.properties);
                }
            }


        } catch (Exception e) {
            Log.e("TextActions", "Error creating history", e);
        } finally {
            CursorUtils.closeQuietly(cursor);
            CursorUtils.closeQuietly(historyDao);

            context.sendBroadcast(new Intent(AppConstants.historyUpdatedAction));

        }

        return false;
    }

    public String getActionText() {
        return actionText;
    }


    public Long getCount() {
        return count;
    }

    public Map getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    // Key built from the command class and the sorted properties
    public String buildHashKey() {

        // Appends the decimal hashCode of the class name, then, for each property key in ascending
        // order, the hashCode of the key and of its value. For example, a class name of "A" (65)
        // with the single property "b" = "c" gives "65" + "98" + "99" = "659899"; a negative hash
        // adds its minus sign. Sorting the keys makes the code independent of map iteration order.
        StringBuilder builder = new StringBuilder();

        builder.append(this.commandClass.hashCode());

        List propertiesList = new ArrayList(this.properties.keySet());

        Collections.sort(propertiesList);

        // Keys must be Strings and every value non-null, or the cast, the sort or the hashCode
        // call throws.
        for (String key : (List<String>) propertiesList) {

            builder.append(key.hashCode());
            builder.append(this.properties.get(key).hashCode());

        }

        return builder.toString();

    }

}
