/*
 * Contract that every row in the adapter follows: build an in-app view and optionally a widget
 * view, expose a view type for recycling and a click handler, and accept an id, a title and a
 * history id.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

public interface ListItem {
    View createView(Context context, View view, ViewGroup viewgroup);
    RemoteViews createRemoteViews(Context context);
    void setId(Long id);
    void setTitle(String title);
    ItemClickHandler getClickHandler();
    void setHistoryId(Long historyId);
    int getViewType();
    Long getId();
}
