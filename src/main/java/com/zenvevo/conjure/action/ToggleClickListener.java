/*
 * Runs one of two prepared commands when a toggle button is clicked: the on command if the button
 * is now checked, and the off command otherwise.
 */
package com.zenvevo.conjure.action;

import android.view.View;
import android.widget.ToggleButton;

import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.TextCommand;

class ToggleClickListener implements View.OnClickListener {
	final ToggleAction owner;
	private final TextActionManager callback;
	private final TextCommand offAction;
	private final TextCommand onAction;

	ToggleClickListener(ToggleAction owner, TextActionManager callback,
			TextCommand on, TextCommand off) {
		this.owner = owner;
		this.callback = callback;
		this.onAction = on;
		this.offAction = off;
	}

	@Override
	public void onClick(View view) {
		// Views that are not ToggleButtons are ignored, so no command runs for them.
		if (view instanceof ToggleButton) {
			if (((ToggleButton) view).isChecked()) {
				this.callback.runCommand(this.onAction);
			} else {
				this.callback.runCommand(this.offAction);
			}
		}
	}
}
