/*
 * Gives each widget list a new HistoryRemoteViewsFactory, built from the requesting intent that
 * carries the widget id.
 */
package com.zenvevo.conjure.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class HistoryService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HistoryRemoteViewsFactory(this, intent);
    }
}
