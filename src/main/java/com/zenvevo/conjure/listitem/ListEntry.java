/*
 * Base for list rows, holding the state most items share: id, title, history id, main intent and
 * click handler. Widget rows call bindClickIntent to attach that intent's details as a fill-in
 * intent. getViewType gives every instance of a subclass the same view type, so the adapter can
 * recycle views by class.
 */
package com.zenvevo.conjure.listitem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.zenvevo.conjure.widget2.RemoteViewsHelper;

public abstract class ListEntry implements ListItem {
    private ItemClickHandler clickHandler;
    private Long historyId;
    /**
     * Starts at 0 rather than null, so getId returns a value even before setId is called.
     */
    private Long id = Long.valueOf(0L);
    private Intent intent;
    private String title;
    private Integer viewType;

    public ListEntry()
    {
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        // Items without a widget form keep this default and return null.
        return null;
    }

    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    // Copies the intent's action, extras, component and data into a fill-in intent for the widget
    public void bindClickIntent(RemoteViews remoteviews, int viewId, Intent intent)
    {
        // With a null intent the view gets no click binding at all.
        if(intent != null)
        {
            Intent fillInIntent = new Intent();
            // The action travels as an extra, not as the fill-in intent's own action.
            fillInIntent.putExtra("com.zenvevo.conjure.historykwidget.EXTRA_ITEM", intent.getAction());
            Bundle bundle = intent.getExtras();
            if(bundle != null)
                fillInIntent.putExtras(bundle);
            ComponentName componentname = intent.getComponent();
            if(componentname != null)
                fillInIntent.putExtra("com.zenvevo.conjure.historykwidget.EXTRA_COMPONENT", componentname);
            // The history id is added only when one was set, so items not tied to history carry no
            // such extra.
            if(getHistoryId() != null)
                fillInIntent.putExtra("com.zenvevo.conjure.historykwidget.EXTRA_HISTORY", getHistoryId());
            Uri uri = intent.getData();
            if(uri != null)
                fillInIntent.putExtra("com.zenvevo.conjure.historykwidget.EXTRA_URI", uri);
            RemoteViewsHelper.setOnClickFillInIntent(remoteviews, viewId, fillInIntent);
        }
    }

    public void setClickHandler(ItemClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public void setId(Long id)
    {
        this.id = id;
    }

    @Override
    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public ItemClickHandler getClickHandler()
    {
        return clickHandler;
    }

    @Override
    public void setHistoryId(Long historyId)
    {
        this.historyId = historyId;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public int getViewType()
    {
        // Computed once and then cached; instances of the same class always get the same hash, so
        // ListItemAdapter maps them to one slot.
        if(viewType == null)
            viewType = Integer.valueOf(getClass().getName().hashCode());
        return viewType.intValue();
    }

    @Override
    public Long getId()
    {
        return id;
    }

    public Long getHistoryId()
    {
        return historyId;
    }

    public Intent getIntent()
    {
        return intent;
    }

}
