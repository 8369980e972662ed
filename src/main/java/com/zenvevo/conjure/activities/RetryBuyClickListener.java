/*
 * The positive button of the license dialogs. In the retry form it runs the license check again
 * with the activity's existing callback; in the buy form it opens a VIEW intent for this package's
 * store listing.
 */
package com.zenvevo.conjure.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RetryBuyClickListener implements DialogInterface.OnClickListener {
	final ConjureActivity activity;
	boolean retry;

	RetryBuyClickListener(ConjureActivity activity, boolean retry) {
		this.activity = activity;
		this.retry = retry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.retry) {
			this.activity.licenseChecker.checkAccess(this.activity.licenseCallback);
		} else {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("http://market.android.com/details?id=" +
							this.activity.getPackageName()));

			this.activity.startActivity(intent);
		}
	}
}
