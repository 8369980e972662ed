/*
 * Supplies the rows of the history widget's list from stored history entries. onCreate creates the
 * TextActionManager and an empty adapter. onDataSetChanged refills the adapter from
 * HistoryItem.loadAll, and the count, id and view queries all read from that adapter. Each history
 * entry becomes list items through the TextAction that matches its command class, and each item is
 * tagged with the entry's row id. onDestroy shuts the manager down.
 */
package com.zenvevo.conjure.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.ListItem;
import com.zenvevo.conjure.listitem.ListItemAdapter;
import com.zenvevo.conjure.text.TextActionManager;

import java.util.ArrayList;
import java.util.List;

class HistoryRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private ListItemAdapter adapter;
    private Context context;
    private int appWidgetId;
    private TextActionManager provider;

    public HistoryRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    private void loadItems() {
        // Clearing first makes each data change replace the rows instead of appending duplicates.
        adapter.clear();

        List<HistoryItem> items = HistoryItem.loadAll(context);
        if (items != null) {
            for (HistoryItem historyItem : items) {
                TextAction command = provider.findCommandByClass(historyItem.getCommandClass());
                // Entries whose command class is not found, or whose action is disabled, are left
                // out.
                if (command != null && command.isEnabled()) {
                    List<ListItem> commandItems = command.loadFromHistory(context, provider, historyItem);
                    if (commandItems != null) {
                        for (ListItem item : commandItems) {
                            // All items built from one entry get the same id from createItemId,
                            // plus that entry's history row id.
                            item.setId(command.createItemId(context, historyItem));
                            item.setHistoryId(historyItem.getRowId());
                            adapter.add(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        ListItem item = (ListItem) adapter.getItem(position);

        return item.createRemoteViews(context);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as unstable, so the host does not rely on getItemId across rebuilds.
        return false;
    }

    @Override
    public void onCreate() {
        // Both must exist before onDataSetChanged calls loadItems, which uses them.
        provider = new TextActionManager(context, null);
        adapter = new ListItemAdapter(context, new ArrayList<ListItem>());
    }

    @Override
    public void onDataSetChanged() {
        loadItems();
    }

    @Override
    public void onDestroy() {
        // provider is still null if onCreate never ran.
        if (provider != null) {
            provider.shutdown();
        }
    }
}
