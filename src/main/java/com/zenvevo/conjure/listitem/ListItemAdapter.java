package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvevo.conjure.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter that lets each ListItem build its own view and keeps view-type indexes per item class.
 */
public class ListItemAdapter extends ArrayAdapter {
    private final HashMap viewTypes = new HashMap();
    private int nextViewType;

    public ListItemAdapter(Context context, List list)
    {
        super(context, R.layout.basic_list_item, list);
        nextViewType = 0;
    }

    // Maps each item's class-based view type to a compact index below getViewTypeCount()
    @Override
    public int getItemViewType(int i)
    {
        int j = ((ListItem)getItem(i)).getViewType();
        Integer integer = (Integer)viewTypes.get(Integer.valueOf(j));
        if(integer == null)
        {
            if(nextViewType < 25)
            {
                integer = Integer.valueOf(nextViewType++);
                viewTypes.put(Integer.valueOf(j), integer);
            } else
            {
                Log.e("TextActions", "Exceeded max number of view types!");
            }
        }
        return integer.intValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ListItem listitem = (ListItem)getItem(i);
        return listitem.createView(getContext(), view, viewgroup);
    }

    @Override
    public int getViewTypeCount()
    {
        // Must stay at least the cap used in getItemViewType, or the list receives an out-of-range
        // type.
        return 25;
    }
}
