package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;

import java.util.List;

/**
 * Activity that shows help for a specific command.
 */
public class HelpCommandActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.help_command);

		Intent caller = this.getIntent();
		// -1 means no index was passed; it fails the range check and the screen closes.
		int commandIndex = caller.getIntExtra(AppConstants.commandIndexExtra, -1);
		// Index refers to the sorted list, the same order HelpActivity shows.
		List commands = ((ConjureApp) this.getApplicationContext())
				.getSortedCommands();

		if (commandIndex >= 0 && commandIndex < commands.size()) {
			TextAction command = (TextAction) commands.get(commandIndex);

			TextView heading = (TextView) this.findViewById(R.id.header);

			// An id of 0 or less counts as no description, and the class's simple name is shown
			// instead, as in the help index.
			if (command.getShortDesc() > 0) {
				heading.setText(command.getShortDesc());
			} else {
				heading.setText(command.getClass().getSimpleName());
			}

			TextView helpView = (TextView) this.findViewById(R.id.commandHelpTextView);
			int descId = command.getFullDesc();
			String desc = this.getString(descId);
			// Only leading whitespace is removed; trailing text is kept as it is.
			String trimmed = desc.replaceFirst("^\\s+", "");

			helpView.setText(trimmed);
		} else {
			this.finish();
		}
	}
}
