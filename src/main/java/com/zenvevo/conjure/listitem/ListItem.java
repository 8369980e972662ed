package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

/**
 * A row that can render both as an in-app list view and as a widget RemoteViews.
 */
public interface ListItem {
    View createView(Context context, View view, ViewGroup viewgroup);
    RemoteViews createRemoteViews(Context context);
    void setId(Long long1);
    void setTitle(String s);
    ItemClickHandler getClickHandler();
    void setHistoryId(Long long1);
    int getViewType();
    Long getId();
}
