/*
 * Reflects app cache update broadcasts on the settings screen by marking the app index row busy
 * when an update starts and idle when it finishes.
 */
package com.zenvevo.conjure.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevo.conjure.AppConstants;

class SettingsChangeReceiver extends BroadcastReceiver {
	private SettingsActivity activity;
	
	public SettingsChangeReceiver(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(AppConstants.appCacheStartAction.equals(intent.getAction())) {
			// Shows the app index item in progress while a cache update is running.
			activity.appIndexItem.setInProgress(true);
		}
		else if(AppConstants.appCacheFinishAction.equals(intent.getAction())) {
			activity.appIndexItem.setInProgress(false);
		}
		
		// Runs for every received intent, including actions other than the two above, so the list
		// redraws with the current state.
		activity.settingsAdapter.notifyDataSetChanged();
		
	}

}
