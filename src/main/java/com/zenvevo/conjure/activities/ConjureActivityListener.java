package com.zenvevo.conjure.activities;

import android.util.Log;

class ConjureActivityListener implements com.a.a.a.a.m {
	final ConjureActivity activity;
	
	ConjureActivityListener(ConjureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int reason) {
	}
	
	@Override
	public void b(int reason) {
		// Skips the dialog when the activity is finishing, as showing one then would have no
		// window to attach to.
		if(!activity.isFinishing()) {
			// Only reason 291 picks the first variant of the dialog; every other reason gets the
			// other one.
			activity.showDialogAsync(reason == 291);
		}
	}
	
	@Override
	public void c(int reason) {
		if(!activity.isFinishing()) {
			Log.e("Conjure", "" + reason);
		}
	}
}
