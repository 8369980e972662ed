/*
 * Enables or disables the SearchActivity component in the package manager;
 * PreferenceStore.setLongPressEnabled posts this through a Handler after saving the setting.
 * DONT_KILL_APP keeps the app's process running across the change, and the new state stays in
 * effect until it is set again.
 */
package com.zenvevo.conjure.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvevo.conjure.activities.SearchActivity;

class ComponentToggler implements Runnable {
	private final Context context;
	private final boolean enabled;

	ComponentToggler(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		ComponentName componentName = new ComponentName(this.context,
				SearchActivity.class);

		if (this.enabled) {
			this.context.getPackageManager().setComponentEnabledSetting(
					componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			this.context.getPackageManager().setComponentEnabledSetting(
					componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

	}
}
