package com.zenvevo.conjure.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.R;

/**
 * BroadcastReceiver for showing a message when doing a FULL index.
 * 
 * It listens for when a full index begins and when it finishes, displaying
 * toasts with appropriate messages.
 */
class IndexStatusReceiver extends BroadcastReceiver {
	private final ConjureActivity activity;

	public IndexStatusReceiver(ConjureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only full indexes give feedback; other index types, or no type, are ignored.
		String indexType = intent.getStringExtra(AppConstants.indexTypeExtra);

		if ("full".equals(indexType)) {
			if (AppConstants.appCacheStartAction.equals(intent.getAction())) {
				this.activity.showToast(context.getString(R.string.app_index_begin));
			} else if (AppConstants.appCacheFinishAction.equals(intent
					.getAction())) {
				this.activity.showToast(context.getString(R.string.app_index_end));
			}
		}
	}

}
