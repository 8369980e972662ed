/*
 * Registered by ConjureActivity for historyUpdatedAction. On a matching broadcast it rebuilds the
 * activity's history list through reloadHistory, which runs on the main thread because no Handler
 * is given at registration.
 */
package com.zenvevo.conjure.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevo.conjure.AppConstants;

/**
 * BroadcastReceiver for ensuring the view gets updated when the history is
 * changed.
 */
class HistoryUpdateReceiver extends BroadcastReceiver {
	private final ConjureActivity activity;

	public HistoryUpdateReceiver(ConjureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		if (AppConstants.historyUpdatedAction.equals(intentAction)) {
			this.activity.reloadHistory();
		}
	}

}
