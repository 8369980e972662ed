/*
 * A dialog button listener that turns launch-from-notification on through NotificationHelper, the
 * counterpart of DisableNotificationsClickListener.
 */
package com.zenvevo.conjure.activities;

import android.content.DialogInterface;

import com.zenvevo.conjure.notification.NotificationHelper;

class EnableNotificationsClickListener implements DialogInterface.OnClickListener {
	final ConjureActivity activity;

	EnableNotificationsClickListener(ConjureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NotificationHelper.setLaunchFromNotification(this.activity, true);
	}
}
