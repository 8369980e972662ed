package com.zenvevo.conjure.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the main activity and exits immediately. This component is enabled
 * or disabled together with the long-press setting.
 */
public class SearchActivity extends Activity {
	/**
	 * A trampoline that starts the main activity and closes itself so it stays off the back stack.
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		Intent i = new Intent(this, ConjureActivity.class);

		startActivity(i);
		finish();
	}
}
