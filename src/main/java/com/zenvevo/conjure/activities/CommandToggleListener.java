/*
 * A checkbox listener for CommandSettingsActivity: it stores the new enabled state on the shown
 * command, then refreshes the description so the text follows the box.
 */
package com.zenvevo.conjure.activities;

import android.widget.CompoundButton;

class CommandToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final CommandSettingsActivity activity;

	CommandToggleListener(CommandSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.command.setCommandEnabled(this.activity, isChecked);
		this.activity.refreshDescription();
	}
}
