/*
 * Array adapter whose items draw themselves. getView hands each ListItem the recycled view so it
 * can build its own row. getItemViewType turns the items' class hashes into the small indices the
 * list needs for recycling.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvevo.conjure.R;

import java.util.HashMap;
import java.util.List;

public class ListItemAdapter extends ArrayAdapter {
    /**
     * Maps a class hash to its assigned index, while nextViewType holds the next free index.
     */
    private final HashMap viewTypes = new HashMap();
    private int nextViewType;

    public ListItemAdapter(Context context, List list)
    {
        super(context, R.layout.basic_list_item, list);
        nextViewType = 0;
    }

    // Maps each item's class-based view type to a compact index below getViewTypeCount()
    @Override
    public int getItemViewType(int position)
    {
        // Indices are assigned in first-seen order: if items 0, 1 and 2 are an app row, a text row
        // and another app row, they get 0, 1 and 0.
        int viewType = ((ListItem)getItem(position)).getViewType();
        Integer index = (Integer)viewTypes.get(Integer.valueOf(viewType));
        if(index == null)
        {
            // New indices are handed out only while they stay below the 25 reported by
            // getViewTypeCount.
            if(nextViewType < 25)
            {
                index = Integer.valueOf(nextViewType++);
                viewTypes.put(Integer.valueOf(viewType), index);
            } else
            {
                Log.e("TextActions", "Exceeded max number of view types!");
            }
        }
        return index.intValue();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ListItem listitem = (ListItem)getItem(position);
        return listitem.createView(getContext(), view, viewgroup);
    }

    @Override
    public int getViewTypeCount()
    {
        // The list keeps a recycle pool per type, so this sets the upper bound on distinct item
        // classes in one adapter.
        return 25;
    }
}
