/*
 * Starts the app cache update service when the view is clicked.
 */
package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvevo.conjure.appcache.AppCacheUpdateService;

class StartCacheUpdateListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final Activity context;
	StartCacheUpdateListener(SettingsActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}
	@Override
	public void onClick(View src) {
		// No package name extra is added, so the service queues a full rescan of every launchable
		// app rather than a single package.
		context.startService(new Intent(context, AppCacheUpdateService.class));
	}

}
