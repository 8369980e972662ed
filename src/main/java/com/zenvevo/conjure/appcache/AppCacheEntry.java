/*
 * Holds one cached app row: its label, package, activity class and row id.
 */
package com.zenvevo.conjure.appcache;

import android.database.Cursor;

public class AppCacheEntry {
	private final long id;
	private String name;
	private final String packageName;
	private final String className;
	private boolean updated;
	
	public AppCacheEntry(String name, String packageName, String className, long id) {
		this.name = name;
		this.packageName = packageName;
		this.className = className;
		this.id = id;
		updated = false;
	}
	
	/**
	 * Builds an entry from the cursor's current row, so the cursor must already be positioned on a
	 * row and must select the klass, name, package and _id columns, as the AppCacheStore queries
	 * do.
	 */
	public static AppCacheEntry fromCursor(Cursor cursor) {
		int classNameCol = cursor.getColumnIndex("klass");
		int nameCol = cursor.getColumnIndex("name");
		int pkgCol = cursor.getColumnIndex("package");
		int idCol = cursor.getColumnIndex("_id");
		
		String klass = cursor.getString(classNameCol);
		String pkg = cursor.getString(pkgCol);
		String name = cursor.getString(nameCol);
		long id = cursor.getLong(idCol);
		
		return new AppCacheEntry(name, pkg, klass, id);
	}
	
	public String getName() {
		return name;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getClassName() {
		return className;
	}
	
	public long getId() {
		return id;
	}
	
	/**
	 * Returning the label lets an entry be shown directly wherever its toString is used for
	 * display.
	 */
	@Override
	public String toString() {
		return name;
	}
}
