/*
 * Writes 1 or 0 to the accelerometer rotation system setting when run, using the Context captured
 * at creation; Android requires permission to write system settings.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.provider.Settings;

class RotationToggleRunnable implements Runnable {
	
	private final Context context;
	private final boolean on;

    RotationToggleRunnable(RotationAction outer, Context context, boolean on) {
		this.context = context;
		this.on = on;
	}

	@Override
	public void run() {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
	}
}
