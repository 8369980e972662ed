/*
 * Binds a checkable settings row to the voice search preference in PreferenceStore, reading and
 * writing it on every call instead of keeping a copy.
 */
package com.zenvevo.conjure.activities;

import com.zenvevo.conjure.listitem.Checkable;
import com.zenvevo.conjure.prefs.PreferenceStore;

class SecondaryToggleListener implements Checkable {
	final SettingsActivity activity;
	SecondaryToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void setChecked(boolean checked) {
		PreferenceStore.setVoiceSearchEnabled(activity, checked);
	}
	
	@Override
	public boolean isChecked() {
		return PreferenceStore.isVoiceSearchEnabled(activity);
	}
}
