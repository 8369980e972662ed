/*
 * Renders one installed app as a list row or a widget row, labelled with the optional title, the
 * optional subtitle and the app name. The static iconCache is shared with AppIconLoader. List rows
 * show a cached icon at once, or a placeholder while a loader task fills both the cache and the
 * view. Widget rows resolve a missing icon synchronously, because the loader task only updates
 * live ImageViews.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.appcache.AppCacheEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppListItem extends ListEntry {
    /**
     * Keyed by app id; it is synchronized because loader tasks write it from worker threads while
     * rows read it on the UI thread.
     */
    static final Map iconCache = Collections.synchronizedMap(new HashMap());
    private final AppCacheEntry appInfo;
    private final String subtitle;

    public AppListItem(AppCacheEntry appInfo, String subtitle)
    {
        this.appInfo = appInfo;
        this.subtitle = subtitle;
    }

    /**
     * With title "Open" and no subtitle, an app named "Maps" gives "Open Maps"; a subtitle, when
     * present, is placed right before the name.
     */
    private String buildLabel()
    {
        StringBuilder stringbuilder = new StringBuilder();
        if (getTitle() != null)
            stringbuilder.append(getTitle()).append(" ");
        if (subtitle != null)
            stringbuilder.append(subtitle);
        return stringbuilder.append(appInfo.getName()).toString();
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        // A recycled view is reused only when it contains the app cell; otherwise a fresh layout
        // is inflated.
        if(view != null){
            viewgroup = (ViewGroup) view.findViewById(R.id.appTableCell);
        }
        else {
            viewgroup = null;
        }
        if(viewgroup == null){
            viewgroup = (ViewGroup)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.app_list_item, null);
        }
        ((TextView)viewgroup.findViewById(R.id.name)).setText(buildLabel());
        ImageView imageview = (ImageView)viewgroup.findViewById(R.id.icon);
        // The tag records which app this view currently shows, so a loader started for an earlier
        // app sees a mismatch and leaves the view alone.
        imageview.setTag(Long.valueOf(appInfo.getId()));
        Drawable drawable = (Drawable)iconCache.get(appInfo.getId());
        if(drawable == null){
            // The placeholder is set before the task starts, so a recycled row never keeps showing
            // the previous app's icon while the load runs.
            imageview.setImageResource(R.drawable.android_icon);
            (new AppIconLoader(context, imageview, appInfo)).execute(new Void[0]);
        }
        else {
            imageview.setImageDrawable(drawable);
        }
        return viewgroup;
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.app_list_item);
        remoteviews.setTextViewText(R.id.name, buildLabel());
        remoteviews.setTextColor(R.id.name, context.getResources().getColor(android.R.color.white));
        Drawable drawable = (Drawable)iconCache.get(appInfo.getId());
        if(drawable == null)
            drawable = AppIconLoader.resolveIcon(appInfo, context);
        // Only bitmap drawables can be handed to RemoteViews here; any other icon type, or none,
        // leaves the layout's default image.
        if(drawable instanceof BitmapDrawable)
            remoteviews.setImageViewBitmap(R.id.icon, ((BitmapDrawable)drawable).getBitmap());
        bindClickIntent(remoteviews, R.id.appTableCell, getIntent());
        return remoteviews;
    }

}
