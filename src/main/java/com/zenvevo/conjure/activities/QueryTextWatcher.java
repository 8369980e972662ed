package com.zenvevo.conjure.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search box's text to the activity's searcher.
 */
class QueryTextWatcher implements TextWatcher {
	final ConjureInitTask task;

	QueryTextWatcher(ConjureInitTask task) {
		this.task = task;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every change, including a setText from code, so emptying the box also
		// searches, with an empty string. The second argument is always null here.
		task.activity.searcher.search(s.toString(), null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
