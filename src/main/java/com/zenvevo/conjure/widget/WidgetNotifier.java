/*
 * Calls AppWidgetManager.notifyAppWidgetViewDataChanged through reflection, so the call does
 * nothing where that method is absent.
 */
package com.zenvevo.conjure.widget;

import android.appwidget.AppWidgetManager;
import android.util.Log;

import java.lang.reflect.Method;

class WidgetNotifier {

	private static Method notifyMethod;

	static {
		// The method is looked up once, when the class loads, and notifyMethod stays null if it is
		// not found.
		try {
			notifyMethod = AppWidgetManager.class.getMethod("notifyAppWidgetViewDataChanged",
				int[].class, int.class);
		} catch (NoSuchMethodException e) {
			// Ignore
		}
	}

	public static void notifyDataChanged(AppWidgetManager manager, int[] appWidgetIds,
			int viewId) {
		if (notifyMethod != null) {
			try {
				notifyMethod.invoke(manager, appWidgetIds, viewId);
				Log.i("Conjure", "Notified App Widget: " + appWidgetIds);
			} catch (Exception e) {
				Log.e("Conjure", "NotifyAppWidgetViewDataChanged failed", e);
			}
		}
	}
}
