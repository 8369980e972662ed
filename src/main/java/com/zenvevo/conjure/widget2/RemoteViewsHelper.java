/*
 * Calls four RemoteViews methods through reflection, looked up once when the class loads, so the
 * same code runs where some of them do not exist. Each wrapper does nothing when its method was
 * not found, and it logs rather than throws any failure of the call.
 */
package com.zenvevo.conjure.widget2;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

public class RemoteViewsHelper {

    static {
        // The static block comes before the field declarations, but those declarations have no
        // initializer, so the values it assigns are kept.
        loadMethods();
    }

    private static Method setRemoteAdapterMethod;
    private static Method setEmptyViewMethod;
    private static Method setPendingIntentTemplateMethod;
    private static Method setOnClickFillInIntentMethod;

    // Looks up the RemoteViews methods by reflection; any that are missing stay null
    private static void loadMethods() {
        try {
            // The lookups run in this order and stop at the first missing method, so every later
            // field stays null too; if setRemoteAdapter is missing, all four stay null.
            setRemoteAdapterMethod = RemoteViews.class.getMethod("setRemoteAdapter", new Class[]{Integer.TYPE, Intent.class});
            setEmptyViewMethod = RemoteViews.class.getMethod("setEmptyView", new Class[]{Integer.TYPE, Integer.TYPE});
            setPendingIntentTemplateMethod = RemoteViews.class.getMethod("setPendingIntentTemplate", new Class[]{Integer.TYPE, PendingIntent.class});
            setOnClickFillInIntentMethod = RemoteViews.class.getMethod("setOnClickFillInIntent", new Class[]{Integer.TYPE, Intent.class});
        } catch (NoSuchMethodException e) {
            //silently fail
        }
    }

    public static void setPendingIntentTemplate(RemoteViews remoteViews, int viewId, PendingIntent pendingIntent) {

        if (setPendingIntentTemplateMethod != null) {

            try {
                // invoke boxes the int viewId to Integer, and reflection unboxes it to match the
                // int parameter found above.
                setPendingIntentTemplateMethod.invoke(remoteViews, viewId, pendingIntent);
            } catch (Exception e) {
                Log.e("Conjure", "setPendingIntent failed", e);
            }

        }


    }

    public static void setRemoteAdapter(RemoteViews remoteViews, int viewId, Intent intent) {

        if (setRemoteAdapterMethod != null) {

            try {
                setRemoteAdapterMethod.invoke(remoteViews, viewId, intent);
            } catch (Exception e) {
                Log.e("Conjure", "setRemoteAdapter failed", e);
            }

        }

    }

    public static void setOnClickFillInIntent(RemoteViews remoteViews, int viewId, Intent intent) {

        if (setOnClickFillInIntentMethod != null) {

            try {
                setOnClickFillInIntentMethod.invoke(remoteViews, viewId, intent);
            } catch (Exception e) {
                Log.e("Conjure", "setOnClickFilleIntent failed", e);
            }

        }

    }

}
