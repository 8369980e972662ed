/*
 * The settings screen is built as one list of mixed items: section headers, checkbox toggles, an
 * app index progress item and one CommandItem per command in sorted order. Row clicks are routed
 * by ItemClickDispatcher. SettingsChangeReceiver gets the app cache start and finish broadcasts;
 * it is registered in onCreate and removed in onDestroy. onResume invalidates the adapter so rows
 * redraw after returning from a screen such as CommandSettingsActivity.
 */
package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.listitem.CheckBoxItem;
import com.zenvevo.conjure.listitem.CommandItem;
import com.zenvevo.conjure.listitem.HeaderItem;
import com.zenvevo.conjure.listitem.ItemClickDispatcher;
import com.zenvevo.conjure.listitem.ListItemAdapter;
import com.zenvevo.conjure.listitem.ProgressItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Activity for setting a user's preferences for the application.
 */
public class SettingsActivity extends Activity {
	ListItemAdapter settingsAdapter;
	ProgressItem appIndexItem;
	private BroadcastReceiver receiver;

	private ProgressItem createAppIndexItem(Activity activity) {
		return new ProgressItem(new StartCacheUpdateListener(this,
				activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.settings_screen);

		ConjureApp app = (ConjureApp) this.getApplicationContext();
		List items = new ArrayList();

		items.add(new HeaderItem("General Settings"));
		items
				.add(new CheckBoxItem(new NotificationToggleListener(this),
						R.string.setting_launch_notification));

		// The long-press and voice search toggles are added only below Honeycomb; on newer
		// versions the list has no rows for them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			items
					.add(new CheckBoxItem(new PreferenceToggleListener(this),
							R.string.setting_long_press));
			items.add(new CheckBoxItem(new SecondaryToggleListener(this),
					R.string.setting_voice_search));
		}

		items.add(new HeaderItem("Application Index"));
		this.appIndexItem = this.createAppIndexItem(this);
		items.add(this.appIndexItem);
		items.add(new HeaderItem("Command Settings"));

		List commands = app.getSortedCommands();
		Iterator i = commands.iterator();

		while (i.hasNext()) {
			TextAction command = (TextAction) i.next();
			CommandItem commandItem = new CommandItem(command);

			// Every listener gets the same sorted commands list plus its own command.
			// CommandSettingsActivity looks commands up by position in a fresh getSortedCommands
			// call, so both orders must agree.
			commandItem.setClickHandler(new CommandItemClickListener(this,
					commands, command));
			items.add(commandItem);
		}

		ListView list = (ListView) this.findViewById(R.id.commandLV);

		this.settingsAdapter = new ListItemAdapter(this, items);
		list.setAdapter(this.settingsAdapter);
		list.setOnItemClickListener(new ItemClickDispatcher());

		this.receiver = new SettingsChangeReceiver(this);
		// One receiver is registered twice, once per action; the single unregisterReceiver in
		// onDestroy removes both registrations.
		this.registerReceiver(this.receiver, new IntentFilter(
				AppConstants.appCacheStartAction));
		this.registerReceiver(this.receiver, new IntentFilter(
				AppConstants.appCacheFinishAction));
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this.receiver);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.settingsAdapter != null) {
			this.settingsAdapter.notifyDataSetInvalidated();
		}
	}
}
