/*
 * Creates and upgrades the SQLite database that holds the cached list of launchable apps, with
 * indexes on the name, abbreviation and package-plus-class columns used for lookups.
 */
package com.zenvevo.conjure.appcache;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvevo.conjure.AppConstants;

class AppCacheDbHelper extends SQLiteOpenHelper {
	private Context context;

	AppCacheDbHelper(Context context) {
		// The schema version passed here is AppConstants.maxResults, so any change to that value
		// makes SQLiteOpenHelper run onUpgrade on an existing database.
		super(context, "text_actions", null, AppConstants.maxResults.intValue());
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_cache (name text not null, package text not null, klass text not null, _id integer primary key autoincrement," +
				"scan_date integer not null, name_abbrev text not null, name_abbrev_spaces not null); " +
				"CREATE INDEX app_cache_name_idx ON app_cache(name); " +
				"CREATE INDEX app_cache_abbrev_idx ON app_cache(name_abbrev); " +
				"CREATE INDEX app_cache_abbrev_spaces_idx ON app_cache(name_abbrev_spaces); " +
				"CREATE INDEX app_cache_pkg_klass_idx ON app_cache(package, klass);");
				
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("OpenTable", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which " +
				"will destroy all old data");
		
		// Upgrading drops all cached rows instead of migrating them, recreates the table, then
		// asks the update service to rebuild the cache from the installed apps.
		db.execSQL("DROP TABLE IF EXISTS " + "app_cache");
		onCreate(db);
		
		if(context != null) {
			context.startService(new Intent(context, AppCacheUpdateService.class));
		}
	}
}
