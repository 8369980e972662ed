// Stand-in for the phone's contacts provider, which the host lacks: it keeps the contact and data
// rows inserted through the ContentResolver in SQLite, and answers contacts, contacts/<id>,
// raw_contact_entities and data by running the given projection, selection and arguments on them.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE contact_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT, photo_id INTEGER)");
        database.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1, data2, data3, data15, is_primary INTEGER DEFAULT 0)");
        database.execSQL("CREATE VIEW contacts AS SELECT *, EXISTS (SELECT 1 FROM data WHERE contact_id = contact_rows._id"
                + " AND mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM contact_rows");
        database.execSQL("CREATE VIEW raw_contact_entities AS SELECT _id AS data_id, contact_id, mimetype, data1, data2, data3, is_primary FROM data");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        long id = database.insert("contacts".equals(table) ? "contact_rows" : table, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * A second path segment is a row id, added to the selection as a parameter.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {path.get(1)});
        }
        return database.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Update and delete here change nothing and return 0, and getType gives null; the real
     * provider changes rows and names MIME types.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
