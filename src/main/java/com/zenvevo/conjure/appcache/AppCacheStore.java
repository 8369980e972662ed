/*
 * Wraps the app cache table with insert, update, lookup, search and stale-row deletion. open must
 * be called first, since it creates the helper and the database every other method uses, and close
 * releases the helper. Each row stores the label plus two abbreviated forms, recomputed on every
 * insert and update, which search matches alongside the label.
 */
package com.zenvevo.conjure.appcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Iterator;

public class AppCacheStore implements Closeable {
	private SQLiteDatabase database;
	private AppCacheDbHelper helper;
	private final Context context;
	
	public AppCacheStore(Context context) {
		this.context = context;
	}
	
	private String abbreviate(String name) {
		return abbreviate(name, null);
	}
	
	/**
	 * Takes the first character of each whitespace-separated word after splitting each + off as
	 * its own word: "Angry Birds" gives "AB", or "A B" with a space separator, and "Google+"
	 * becomes "Google +" and then "G+".
	 */
	private String abbreviate(String name, String sep) {
		name = name.replace("+", " +");
		StringBuilder builder = new StringBuilder();
		
		for(Iterator<String> it = Arrays.asList(name.split("\\s+")).iterator(); it.hasNext();) {
			name = it.next();
			// Leading whitespace makes split return an empty first word, which is skipped without
			// adding a separator.
			if(name.length() == 0) {
				continue;
			}

			if(name.length() == 1) {
				builder.append(name);
			}
			else {
				builder.append(name.charAt(0));
			}
			
			if(it.hasNext() && sep != null) {
				builder.append(sep);
			}
		}
		
		return builder.toString();
	}
	
	public long insert(String name, String pkg, String klass, long time) {
		ContentValues values = new ContentValues();
		
		values.put("name", name);
		values.put("package", pkg);
		values.put("klass", klass);
		values.put("scan_date", time);
		values.put("name_abbrev", abbreviate(name));
		values.put("name_abbrev_spaces", abbreviate(name, " "));
		
		return database.insert("app_cache", null, values);
	}
	
	public Cursor queryById(long id) {
		Cursor cursor = database.query(true, "app_cache", new String[] {"_id", "name", "package", "klass"}, "_id = ?",
				new String[] {Long.toString(id)}, null, null, null, null);
		
		if(cursor != null) {
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	public Cursor search(String name) {
		// Each run of whitespace becomes "% ", so "an bi" turns into the pattern "an% bi%", which
		// matches "Angry Birds" by word prefixes.
		name = name.replaceAll("\\s+", "% ");
		
		// The four patterns match the query as a prefix of either abbreviation, as a prefix of the
		// label, or at the start of any later word in the label.
		return database.query(true, "app_cache", new String[] {"_id", "name", "package", "klass"},
			"name_abbrev LIKE ? OR name_abbrev_spaces LIKE ? OR name LIKE ? OR name LIKE ?",
			new String[] {name + "%", name + "%", name + "%", "% " + name  + "%"}, null, null, null, null);
	}
	
	public Cursor queryByComponent(String pkg, String klass) {
		Cursor cursor = database.query(true, "app_cache", new String[] {"_id", "name", "package", "klass"}, "package = ? AND klass = ?",
				new String[] {pkg, klass}, null, null, null, null);
		
		if(cursor != null) {
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	public AppCacheStore open() {
		helper = new AppCacheDbHelper(context);
		database = helper.getWritableDatabase();
		
		return this;
	}
	
	/**
	 * Deletes rows whose scan_date differs from staleLimit, meaning rows not touched by the scan
	 * that used this timestamp, limited to one package when pkg is non-null; returns whether any
	 * row was removed.
	 */
	public boolean deleteStale(long staleLimit, String pkg) {
		if(pkg != null) {
			return database.delete("app_cache", "scan_date != ? AND package = ?", new String[] {Long.toString(staleLimit), pkg}) > 0;
		}
		else {
			return database.delete("app_cache", "scan_date != ?", new String[] {Long.toString(staleLimit)}) > 0;
		}
	}
	
	public boolean update(long id, String name, long time) {
		ContentValues values = new ContentValues();
		
		values.put("name", name);
		values.put("scan_date", time);
		values.put("name_abbrev", abbreviate(name));
		values.put("name_abbrev_spaces", abbreviate(name, " "));
		
		return database.update("app_cache", values, "_id = ?", new String[] {Long.toString(id)}) > 0;
	}
	
	@Override
	public void close() {
		helper.close();
	}
}
