/*
 * Reads and writes the app's flags in the private SharedPreferences file TextActions. Every getter
 * defaults to true when its key has never been written, and every setter saves with commit before
 * returning.
 */
package com.zenvevo.conjure.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

/**
 * Helper class to encapsulate the preferences for this application.
 */
public class PreferenceStore {

	public static void setVoiceSearchEnabled(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("TextActions",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		editor.putBoolean("com.carrythezero.voicesearch", enabled);
		editor.commit();
	}

	/**
	 * Returns true exactly once: the first call finds no stored value, writes false and returns
	 * true, and every later call reads false. ConjureApp uses this to start the full index on
	 * first launch.
	 */
	public static boolean consumeFirstRun(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TextActions",
				Context.MODE_PRIVATE);
		boolean isFirstRun = prefs.getBoolean("com.carrythezero.first_run",
				true);

		if (isFirstRun) {
			Editor editor = prefs.edit();

			editor.putBoolean("com.carrythezero.first_run", false);
			editor.commit();
		}

		return isFirstRun;
	}

	public static void setLongPressEnabled(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("TextActions",
				Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		editor.putBoolean("com.carrythezero.longpress", enabled);
		editor.commit();

		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one. The component change then runs on that thread after this method returns.
		Handler handler = new Handler();
		Runnable changer = new ComponentToggler(context, enabled);

		handler.post(changer);
	}

	public static boolean isVoiceSearchEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TextActions",
				Context.MODE_PRIVATE);

		return prefs.getBoolean("com.carrythezero.voicesearch", true);
	}

	public static boolean isLongPressEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TextActions",
				Context.MODE_PRIVATE);

		return prefs.getBoolean("com.carrythezero.longpress", true);
	}
}
