/*
 * Loads an installed app's launcher icon off the UI thread and sets it on a list row's ImageView,
 * storing each icon it finds in AppListItem's shared iconCache. resolveIcon also serves callers
 * that need the icon at once. The task wraps it so the lookup runs on a worker thread in
 * doInBackground. onPostExecute then applies the result on the UI thread, but only if the view's
 * tag still holds this app's id.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zenvevo.conjure.appcache.AppCacheEntry;

import java.util.List;

class AppIconLoader  extends AsyncTask{
    private AppCacheEntry appInfo;
    private Context context;
    private ImageView imageView;

    public AppIconLoader(Context context, ImageView imageView, AppCacheEntry appInfo)
    {
        this.context = context;
        this.appInfo = appInfo;
        this.imageView = imageView;
    }

    /**
     * Builds an explicit launcher intent for the entry's package and class, takes the first
     * matching activity and loads its icon; with no match it returns null and caches nothing.
     */
    public static Drawable resolveIcon(AppCacheEntry appInfo, Context context)
    {
        Drawable drawable = null;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(appInfo.getPackageName(), appInfo.getClassName());
        List list = context.getPackageManager().queryIntentActivities(intent, 0);
        if(list != null && list.size() > 0)
        { drawable = ((ResolveInfo)list.get(0)).loadIcon(context.getPackageManager());
            // Caching here lets later createView and createRemoteViews calls for the same id skip
            // the package manager lookup.
            AppListItem.iconCache.put(appInfo.getId(), drawable);
        }
        return drawable;
    }

    protected Drawable loadInBackground(Void[] params)
    {
        return resolveIcon(appInfo, context);
    }

    protected void showIcon(Drawable drawable)
    {
        // Only apply the icon if the view has not been recycled for another app
        Object tag = imageView.getTag();
        if(tag != null && tag.equals(appInfo.getId()))
            imageView.setImageDrawable(drawable);
    }

    /**
     * With the raw AsyncTask type, these overrides bridge to the typed helpers by casting the
     * Object array and the Object result.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showIcon((Drawable) result);
    }

}
