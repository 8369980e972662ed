/*
 * The click handler of the try-again item shown for unmatched searches; it empties the main text
 * box.
 */
package com.zenvevo.conjure.activities;

import android.widget.AdapterView;

import com.zenvevo.conjure.listitem.ItemClickHandler;

class SearchClearListener implements ItemClickHandler {
	final ConjureActivity activity;

	SearchClearListener(ConjureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleClick(AdapterView view) {
		this.activity.textBox.setText("");
	}
}
