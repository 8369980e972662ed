/*
 * Shows or removes an ongoing launcher notification, depending on a boolean kept in the
 * "TextActions" shared preferences. setLaunchFromNotification saves the choice and then shows or
 * cancels the notification through updateNotification. restoreNotificationState reads the saved
 * value back and applies it the same way. Showing and cancelling share the fixed id 12345, so
 * showing it again replaces the existing notification instead of adding a second one. A separate
 * one-shot flag reports whether the user has already been told about the feature.
 */
package com.zenvevo.conjure.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.activities.ConjureActivity;

public class NotificationHelper {
    
    public static void showNotification(Context context) {
        Intent notificationIntent = new Intent(context, ConjureActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Drawable launchDrawable = context.getResources().getDrawable(R.drawable.conjure);
        // The large icon is set only when the launcher drawable is a plain bitmap; any other
        // drawable type gives null, and the notification has no large icon.
        Bitmap largeIcon = (launchDrawable instanceof BitmapDrawable)
            ? ((BitmapDrawable) launchDrawable).getBitmap()
            : null;
        
        // A tap opens ConjureActivity in a new task, because of the flag added above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
        // setWhen(0L) gives a zero timestamp. setOngoing, together with FLAG_NO_CLEAR below, keeps
        // the notification from being dismissed by the user or by clear-all.
        Notification notification = new NotificationCompat.Builder(context)
            .setContentTitle(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.conjure_notification)
            .setContentText(context.getString(R.string.launch_notification_desc))
            .setWhen(0L)
            .setLargeIcon(largeIcon)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .getNotification();
        
        notification.flags |= Notification.FLAG_NO_CLEAR;
        
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // cancelNotification uses the same id 12345; if one of the two changes alone, the shown
        // notification can no longer be cancelled.
        notificationManager.notify(12345, notification);
    }
    
    public static void setLaunchFromNotification(Context context, boolean enabled) {
        SharedPreferences preferences = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean("com.zenvevo.conjure.launch_from_notification", enabled);
        // commit() writes synchronously before the notification is updated, so a later
        // restoreNotificationState reads the new value.
        editor.commit();
        
        updateNotification(context, enabled);
    }
    
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        notificationManager.cancel(12345);
    }
    
    private static void updateNotification(Context context, boolean show) {
        if (show) {
            NotificationHelper.showNotification(context);
        } else {
            NotificationHelper.cancelNotification(context);
        }
    }
    
    public static void restoreNotificationState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
        // With no stored value the default is false, and the notification is cancelled.
        boolean showNotification = preferences.getBoolean("com.zenvevo.conjure.launch_from_notification", false);
        
        updateNotification(context, showNotification);
    }
    
    public static boolean isLaunchFromNotification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
        return preferences.getBoolean("com.zenvevo.conjure.launch_from_notification", false);
    }
    
    /**
     * Returns the stored flag and, when it is false, stores true. The first call returns false and
     * every later call returns true.
     */
    public static boolean consumeInformUserFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
        boolean informUserPref = preferences.getBoolean("com.zenvevo.conjure.launch_inform_user", false);
        
        if (!informUserPref) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.zenvevo.conjure.launch_inform_user", true);
            editor.commit();
        }
        
        return informUserPref;
    }
}
