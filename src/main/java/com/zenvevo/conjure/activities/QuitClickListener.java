/*
 * The negative button of the license dialogs, in both retry and buy forms; it closes the main
 * activity.
 */
package com.zenvevo.conjure.activities;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
	final ConjureActivity activity;

	QuitClickListener(ConjureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
