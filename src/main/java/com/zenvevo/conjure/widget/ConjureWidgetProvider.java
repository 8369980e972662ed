/*
 * Makes every placed launcher widget open ConjureActivity when its main view is tapped.
 */
package com.zenvevo.conjure.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.activities.ConjureActivity;

public class ConjureWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, ConjureActivity.class);
            // Every widget uses the same intent and request code 0, so they all share one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            
            // On every update the layout is rebuilt from scratch and pushed to each widget id.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setOnClickPendingIntent(R.id.widgetMain, pendingIntent);
            
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
