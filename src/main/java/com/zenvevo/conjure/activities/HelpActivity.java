/*
 * The help index lists each command in ConjureApp.getSortedCommands order and hands clicks to
 * HelpItemClickListener. Each row shows the command's short description, or its class's simple
 * name when the id is 0 or less.
 */
package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to browse to the help document for a specific command.
 */
public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.help_index);

		List commands = ((ConjureApp) this.getApplicationContext())
				.getSortedCommands();
		List commandDescs = new ArrayList(commands.size());

		for (Object command : commands) {
			TextAction cmd = (TextAction) command;
			int descResId = cmd.getShortDesc();

			if (descResId > 0) {
				commandDescs.add(this.getResources().getString(descResId));
			} else {
				commandDescs.add(cmd.getClass().getSimpleName());
			}
		}

		ListView listView = (ListView) this.findViewById(R.id.helpCommandList);

		// The header is not selectable, but as a ListView header it still takes position 0, so row
		// positions run one ahead of indexes into commands.
		listView.addHeaderView(this.getLayoutInflater().inflate(
				R.layout.help_index_header, null), null, false);

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.help_list_item,
				commandDescs);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}
}
