/*
 * Receives license check results for the main activity and acts only while that activity is not
 * finishing: a denial shows a dialog, an application error logs its reason code, and an allow does
 * nothing.
 */
package com.zenvevo.conjure.activities;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class ConjureActivityListener implements LicenseCheckerCallback {
	final ConjureActivity activity;
	
	ConjureActivityListener(ConjureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void allow(int reason) {
	}
	
	@Override
	public void dontAllow(int reason) {
		if(!activity.isFinishing()) {
			activity.showDialogAsync(reason == 291);
		}
	}
	
	@Override
	public void applicationError(int reason) {
		if(!activity.isFinishing()) {
			Log.e("Conjure", "" + reason);
		}
	}
}
