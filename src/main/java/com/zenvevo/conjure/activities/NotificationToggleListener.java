/*
 * Exposes the launch-from-notification setting as a checkable item; setChecked writes it through
 * NotificationHelper and isChecked reads it back on each call, so this object holds no state of
 * its own.
 */
package com.zenvevo.conjure.activities;

import com.zenvevo.conjure.listitem.Checkable;
import com.zenvevo.conjure.notification.NotificationHelper;

class NotificationToggleListener implements Checkable {
	final SettingsActivity activity;
	
	NotificationToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void setChecked(boolean checked) {
		NotificationHelper.setLaunchFromNotification(activity, checked);
	}
	
	@Override
	public boolean isChecked() {
		return NotificationHelper.isLaunchFromNotification(activity);
	}
}
