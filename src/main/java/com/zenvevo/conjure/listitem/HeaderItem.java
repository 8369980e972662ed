/*
 * Renders a section header from a layout resource, the basic header by default, and sets the text
 * only when the layout's root is a TextView.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevo.conjure.R;

public class HeaderItem extends ListEntry {

    private final int layoutRes;
    private final String text;

    public HeaderItem(String text)
    {
        this(text, R.layout.basic_list_header);
    }

    public HeaderItem(String text, int layoutRes)
    {
        this.layoutRes = layoutRes;
        this.text = text;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row;
        // The layout id is also the id looked up in a recycled view; when nothing matches, the
        // layout is inflated fresh.
        if(view != null)
            row = view.findViewById(layoutRes);
        else
            row = null;
        if(row == null)
            row = layoutinflater.inflate(layoutRes, null);
        // Any other root view type is returned as inflated, with its text left unset.
        if(row instanceof TextView)
            ((TextView)row).setText(text);
        return row;
    }
}
