package com.zenvevo.conjure.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * On the Enter release runs the first match that needs no further choice, and swallows that
 * release; the press and every other key still pass on to the view.
 */
class EnterKeyListener implements View.OnKeyListener {
	final ConjureInitTask task;
	EnterKeyListener(ConjureInitTask task) {
		this.task = task;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// consume the release of the Enter key
		if((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			task.activity.searcher.runFirstMatch();
			return true;
		}
		
		return false;
	}
	
}
