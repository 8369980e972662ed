/*
 * Plain text row for the list or a widget, showing the optional title followed by the text. The
 * widget form paints the text white and binds the item's main intent as the row's click fill-in
 * intent.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvevo.conjure.R;

public class TextItem extends ListEntry implements ListItem {

    private final String text;
    private final Object value;

    public TextItem(String text, Object value)
    {
        this.value = value;
        this.text = text;
    }

    /**
     * With title "Open" and text "Maps" this gives "Open Maps"; without a title only the text is
     * shown.
     */
    private String buildText()
    {
        if(getTitle() != null)
            return getTitle() + " " + text;
        else
            return text;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row;
        if(view != null)
            row = view.findViewById(R.id.basicListItem);
        else
            row = null;
        if(row == null)
            row = layoutinflater.inflate(R.layout.basic_list_item, null);
        // The basic layout's root is expected to be the text view itself; any other root is
        // returned without text.
        if(row instanceof TextView)
            ((TextView)row).setText(buildText());
        return row;
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.basic_list_item);
        remoteviews.setTextViewText(R.id.basicListItem, buildText());
        remoteviews.setTextColor(R.id.basicListItem, context.getResources().getColor(android.R.color.white));
        bindClickIntent(remoteviews, R.id.basicListItem, getIntent());
        return remoteviews;
    }

}
