/*
 * Shows a license dialog on the Handler's thread; a true flag selects id 1, the retry dialog.
 */
package com.zenvevo.conjure.activities;

class ShowDialogRunnable implements Runnable {
	final ConjureActivity activity;
	private final boolean enabled;

	ShowDialogRunnable(ConjureActivity activity, boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		this.activity.showDialog(this.enabled ? 1 : 0);
	}
}
