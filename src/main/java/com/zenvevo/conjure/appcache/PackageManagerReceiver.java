package com.zenvevo.conjure.appcache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.notification.NotificationHelper;

/**
 * Proxy to the AppCacheUpdateService.
 * 
 * Listens to package list update events and starts AppCacheUpdateService
 * update requests.
 * 
 */
public class PackageManagerReceiver extends BroadcastReceiver {

	/**
	 * Each package change rescans just the changed package, given by the data URI "package:name".
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, AppCacheUpdateService.class);
		serviceIntent.putExtra(AppConstants.packageNameExtra, intent.getDataString());
		
		context.startService(serviceIntent);
		// Package broadcasts also serve as a chance to bring back the notification.
		NotificationHelper.restoreNotificationState(context);
	}
}
