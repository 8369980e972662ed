/*
 * Rescans launchable activities and syncs them into the app cache, for one package or for all. It
 * broadcasts a start action, inserts or updates every launcher activity found with one shared scan
 * timestamp, deletes rows whose timestamp was not refreshed, then broadcasts a finish action and
 * closes the store. Whatever happens, it finally asks the service to stop if no newer request has
 * arrived.
 */
package com.zenvevo.conjure.appcache;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.widget2.CursorUtils;

import java.util.List;

class PackageUpdateTask implements Runnable {
	private AppCacheUpdateService service;
	private int startId;
	private String packageName;
	
	public PackageUpdateTask(AppCacheUpdateService service, int startId) {
		this.service = service;
		this.startId = startId;
		this.packageName = null;
	}
	
	/**
	 * When packageName is set, only that package's components will be considered for
	 * the update. Otherwise all components are considered.
	 * 
	 * @param packageName to be updated
	 */
    public void setPackageName(String packageName) {
    	// Package broadcasts carry data strings such as "package:com.example.app", so the prefix
    	// is stripped to leave "com.example.app"; an empty string is treated like null, which
    	// means a full scan.
    	if("".equals(packageName)) {
    		this.packageName = null;
    	}
    	else if(packageName != null) {
    		this.packageName = packageName.replaceFirst("^package:", "");
    	}
    	else {
    		this.packageName = packageName;
    	}
	}
	
	@Override
	public void run() {
		try {
			Log.d("TextActionsAppCacheService", "App cache update started.");
			Intent starting = new Intent(AppConstants.appCacheStartAction);
			starting.putExtra(AppConstants.indexTypeExtra, packageName == null ? "full" : "partial");
			service.sendBroadcast(starting);
			
			Intent toBeScanned = new Intent(Intent.ACTION_MAIN);
			toBeScanned.addCategory(Intent.CATEGORY_LAUNCHER);
			// A null package leaves the query unrestricted, so every launcher activity is
			// returned.
			toBeScanned.setPackage(packageName);

			List<ResolveInfo> launchables = service.getPackageManager().queryIntentActivities(toBeScanned, 0);
			
			AppCacheStore store = null;
			
			try {
				// Seconds since the epoch, written into every row touched in this pass;
				// deleteStale later keeps only rows carrying exactly this value.
				long start = System.currentTimeMillis() / 1000;
				store = new AppCacheStore(service);
				store.open();
				
				if(launchables != null) {
					for(ResolveInfo info : launchables) {
						String name = info.activityInfo.applicationInfo.loadLabel(service.getPackageManager()).toString();
						String pkg = info.activityInfo.packageName;
						String klass = info.activityInfo.name;

						Cursor cursor = null;
						try { 
							cursor = store.queryByComponent(pkg, klass);
							if(cursor != null && cursor.getCount() > 0) {
								AppCacheEntry entry = AppCacheEntry.fromCursor(cursor);
								store.update(entry.getId(), name, start);
							}
							else {
								store.insert(name, pkg, klass, start);
							}
						} catch (SQLException e) {
							Log.e("TextActionsAppCacheService", "Failed to update cached app", e);
						}
						finally {
							CursorUtils.closeQuietly(cursor);
						}
					}
				}
				
				// Rows not refreshed above are removed; for an uninstalled package the query finds
				// nothing, so all of its rows are deleted.
				store.deleteStale(start, packageName);
			} catch (SQLException e) {
				Log.e("TextActionsAppCacheService", "Error updating cache", e);
			}
			finally {
				Intent ending = new Intent(AppConstants.appCacheFinishAction);
				ending.putExtra(AppConstants.indexTypeExtra, packageName == null ? "full" : "partial");
				service.sendBroadcast(ending);
				Log.d("TextActionsAppCacheService", "App cache update finished.");
				CursorUtils.closeQuietly(store);
			}
		}
		finally {
			service.stopIfLatest(startId);
		}
	}
}
