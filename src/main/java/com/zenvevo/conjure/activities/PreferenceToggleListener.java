/*
 * Binds a checkable settings row to the long-press preference in PreferenceStore, reading and
 * writing it there on every call with nothing cached in this object.
 */
package com.zenvevo.conjure.activities;

import com.zenvevo.conjure.listitem.Checkable;
import com.zenvevo.conjure.prefs.PreferenceStore;

class PreferenceToggleListener implements Checkable {
	final SettingsActivity activity;
	PreferenceToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void setChecked(boolean checked) {
		PreferenceStore.setLongPressEnabled(activity, checked);
	}
	
	@Override
	public boolean isChecked() {
		return PreferenceStore.isLongPressEnabled(activity);
	}
}
