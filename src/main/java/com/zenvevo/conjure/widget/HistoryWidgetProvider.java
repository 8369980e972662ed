/*
 * Runs the history list widget. onUpdate attaches HistoryService as each widget's list adapter and
 * sets a broadcast template that sends item clicks back to this provider with the EXECUTE_ACTION
 * action. onReceive then rebuilds the target intent from the click's extras. It starts the intent
 * only when it resolves to an exported activity, and then increments the clicked entry's history
 * count. A historyUpdatedAction broadcast makes every instance reload its list through
 * WidgetNotifier.
 */
package com.zenvevo.conjure.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.activities.ConjureActivity;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.widget2.RemoteViewsHelper;

public class HistoryWidgetProvider extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Item clicks arrive as the template intent merged with each row's fill-in extras.
		if (intent.getAction().equals("com.zenvevo.conjure.historykwidget.EXECUTE_ACTION")) {
			String actionName = intent.getStringExtra("com.zenvevo.conjure.historykwidget.EXTRA_ITEM");
			Log.d("Conjure", "Real Action: " + actionName);
			if (actionName != null) {
				// The extra holds an action string, which becomes the new intent's action.
				Intent jumpIntent = new Intent(actionName);
				Parcelable component = intent.getParcelableExtra("com.zenvevo.conjure.historykwidget.EXTRA_COMPONENT");
				if (component instanceof ComponentName) {
					jumpIntent.setComponent((ComponentName) component);
				}
				Log.d("Conjure", "Real component: " + component);
				Bundle extras = intent.getExtras();
				if (extras != null) {
					// Every extra of the click, including the widget id and the internal keys, is
					// copied onto the target intent.
					jumpIntent.putExtras(extras);
				}
				Uri uri = (Uri) intent.getParcelableExtra("com.zenvevo.conjure.historykwidget.EXTRA_URI");
				if (uri != null) {
					jumpIntent.setData(uri);
				}

				Log.d("Conjure", "Real uri: " + uri);

				jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The export check runs after the component and data are set, because both affect
				// which activity matches.
				if (!isExportedTarget(context, jumpIntent)) {
					Log.w("Conjure", "Not starting non-exported activity: " + jumpIntent);
				} else {
					context.startActivity(jumpIntent);
					
					// Update the history entry of the chosen item
					
					Long id = intent.getLongExtra("com.zenvevo.conjure.historykwidget.EXTRA_HISTORY", 0L);
					
					Log.d("Conjure", "History id: " + id);
					
					// 0 is the default when no history id was sent, so it means there is no entry
					// to update.
					if (id != 0L) {
						HistoryItem.incrementCount(context, id);
					}
				}
			}
		} else if (intent.getAction().equals(AppConstants.historyUpdatedAction)) {
			ComponentName thisWidget = new ComponentName(context, HistoryWidgetProvider.class);
			int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
			// Reloads the list in every placed instance of this widget.
			WidgetNotifier.notifyDataChanged(manager, appWidgetIds, R.id.widgetHistoryList);
		}

		// super runs for every action, so standard widget broadcasts still reach onUpdate.
		super.onReceive(context, intent);
	}

	/**
	 * Only activities that accept the default category are resolved. With no match, or no activity
	 * info, the method returns false.
	 */
	private static boolean isExportedTarget(Context context, Intent target) {
		ResolveInfo resolved = context.getPackageManager().resolveActivity(target,
			PackageManager.MATCH_DEFAULT_ONLY);
		if (resolved == null || resolved.activityInfo == null) {
			return false;
		}
		ActivityInfo info = resolved.activityInfo;
		return info.exported;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int n = appWidgetIds.length;

		for (int i = 0; i < n; i++) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_history);

			// Set up intent to start from history service for the widget list
			Intent serviceIntent = new Intent(context, HistoryService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Putting the intent's own URI into its data makes intents that differ only in the
			// widget id extra compare unequal, so each widget gets its own adapter.
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViewsHelper.setRemoteAdapter(views, R.id.widgetHistoryList, serviceIntent);

			// Make icon clickable for launching app
			Intent intent = new Intent(context, ConjureActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			views.setOnClickPendingIntent(R.id.widgetMain,
				PendingIntent.getActivity(context, 0, intent, 0));

			// Set up intent for each item when they are clicked
			Intent jumpIntent = new Intent(context, HistoryWidgetProvider.class);
			jumpIntent.setAction("com.zenvevo.conjure.historykwidget.EXECUTE_ACTION");
			jumpIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// With request code 0 and FLAG_UPDATE_CURRENT, each pass through the loop updates the
			// extras of the same broadcast PendingIntent.
			RemoteViewsHelper.setPendingIntentTemplate(views, R.id.widgetHistoryList,
				PendingIntent.getBroadcast(context, 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT));

			// Update the widget
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
