/*
 * Opens the help page for a clicked help row, passing an index derived from the row position as an
 * extra.
 */
package com.zenvevo.conjure.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevo.conjure.AppConstants;

class HelpItemClickListener implements AdapterView.OnItemClickListener{
	final HelpActivity activity;
	HelpItemClickListener(HelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, HelpCommandActivity.class);
		// Positions are shifted down by one, so position 1 becomes index 0 and position 0 gives
		// -1.
		intent.putExtra(AppConstants.commandIndexExtra, position - 1);
		activity.startActivity(intent);
	}

}
