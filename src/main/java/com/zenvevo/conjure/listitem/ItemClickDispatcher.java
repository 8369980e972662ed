package com.zenvevo.conjure.listitem;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends list item clicks to the item's own handler. Non-ListItem entries and items without a
 * handler are ignored.
 */
public class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public ItemClickDispatcher()
    {
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object obj = adapterview.getItemAtPosition(i);
        if(obj instanceof ListItem)
        {
            ListItem listitem = (ListItem)obj;
            if(listitem.getClickHandler() != null)
                listitem.getClickHandler().handleClick(adapterview);
        }
    }
}
