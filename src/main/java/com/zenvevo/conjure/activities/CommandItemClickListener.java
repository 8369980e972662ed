/*
 * Opens the per-command settings screen for a clicked command row, passing the command's position
 * in the shared list as an extra.
 */
package com.zenvevo.conjure.activities;

import android.content.Intent;
import android.widget.AdapterView;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.listitem.ItemClickHandler;

import java.util.List;

class CommandItemClickListener implements ItemClickHandler {
	final SettingsActivity activity;
	private final List items;
	private final TextAction item;

	CommandItemClickListener(SettingsActivity activity, List items, TextAction item) {
		this.activity = activity;
		this.items = items;
		this.item = item;
	}
	@Override
	public void handleClick(AdapterView parent) {
		Intent intent = new Intent(activity, CommandSettingsActivity.class);
		// The index is looked up with indexOf at click time, so it follows the list's current
		// order; an item no longer in the list gives -1.
		intent.putExtra(AppConstants.commandIndexExtra, items.indexOf(item));
		activity.startActivity(intent);
	}
}
