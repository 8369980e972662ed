package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zenvevo.conjure.appcache.AppCacheEntry;

import java.util.List;

/**
 * Loads one app's icon on a background thread and applies it to the row's ImageView on the UI
 * thread.
 */
class AppIconLoader  extends AsyncTask{
    private AppCacheEntry appInfo;
    private Context context;
    private ImageView imageView;

    public AppIconLoader(Context context1, ImageView imageview, AppCacheEntry appcacheentry)
    {
        context = context1;
        appInfo = appcacheentry;
        imageView = imageview;
    }

    /**
     * Resolves the launcher activity for the entry's package and class and caches its icon.
     * Returns null, and caches nothing, when no activity matches.
     */
    public static Drawable resolveIcon(AppCacheEntry appcacheentry, Context context1)
    {
        Drawable drawable = null;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(appcacheentry.getPackageName(), appcacheentry.getClassName());
        List list = context1.getPackageManager().queryIntentActivities(intent, 0);
        if(list != null && list.size() > 0)
        { drawable = ((ResolveInfo)list.get(0)).loadIcon(context1.getPackageManager());
            // Written from the background thread as well as the UI thread, which the synchronized
            // map allows.
            AppListItem.iconCache.put(appcacheentry.getId(), drawable);
        }
        return drawable;
    }

    protected Drawable loadInBackground(Void avoid[])
    {
        return resolveIcon(appInfo, context);
    }

    protected void showIcon(Drawable drawable)
    {
        // Only apply the icon if the view has not been recycled for another app
        Object obj = imageView.getTag();
        if(obj != null && obj.equals(appInfo.getId()))
            imageView.setImageDrawable(drawable);
    }

    @Override
    protected Object doInBackground(Object[] f) {
        return loadInBackground((Void[]) f);
    }

    @Override
    protected void onPostExecute(Object o) {
        showIcon((Drawable) o);
    }

}
