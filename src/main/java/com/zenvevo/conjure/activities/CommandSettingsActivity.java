/*
 * Shows one command's name and a checkbox bound to its enabled state. The command is chosen by the
 * commandIndexExtra position within ConjureApp.getSortedCommands; a missing or out-of-range
 * position closes the screen at once. CommandToggleListener writes each checkbox change back
 * through setCommandEnabled and then calls refreshDescription, which picks the enabled or disabled
 * explanation.
 */
package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;

import java.util.List;

/**
 * An activity that lets a user enable/disable a specific command.
 */
public class CommandSettingsActivity extends Activity {
	TextAction command;
	private TextView enableDescView;
	private CompoundButton enabledCheckBox;

	/**
	 * Relies on command and enableDescView, which onCreate sets only on the in-range path.
	 */
	final void refreshDescription() {
		if (this.command.isCommandEnabled(this)) {
			this.enableDescView.setText(R.string.command_enable_desc);
		} else {
			this.enableDescView.setText(R.string.command_disabled_desc);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.command_settings_screen);

		Intent caller = this.getIntent();
		int commandIndex = caller.getIntExtra(AppConstants.commandIndexExtra, -1);
		List commands = ((ConjureApp) this.getApplicationContext())
				.getSortedCommands();

		if (commandIndex >= 0 && commandIndex < commands.size()) {
			this.command = (TextAction) commands.get(commandIndex);

			TextView commandDescView = (TextView) this.findViewById(R.id.commandName);

			// An id of 0 or less counts as no description, and the class's simple name is shown
			// instead, as in the settings list.
			if (this.command.getShortDesc() > 0) {
				commandDescView.setText(this.command.getShortDesc());
			} else {
				commandDescView.setText(this.command.getClass().getSimpleName());
			}

			this.enableDescView = (TextView) this.findViewById(R.id.enableDescTV);

			this.enabledCheckBox = (CompoundButton) this.findViewById(R.id.enabledCB);
			// The listener is attached before setChecked, so if the stored state differs from the
			// layout's initial state, the change is written back unchanged. The explicit
			// refreshDescription below covers the case where no change fires.
			this.enabledCheckBox.setOnCheckedChangeListener(new CommandToggleListener(this));
			this.enabledCheckBox.setChecked(this.command.isCommandEnabled(this));
			this.refreshDescription();
		} else {
			this.finish();
		}
	}
}
