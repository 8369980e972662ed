/*
 * Routes a list item click to the click handler of the tapped ListItem and passes it the list
 * itself. Rows that are not ListItems, or that have no handler, are ignored.
 */
package com.zenvevo.conjure.listitem;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public ItemClickDispatcher()
    {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Object item = parent.getItemAtPosition(position);
        if(item instanceof ListItem)
        {
            ListItem listitem = (ListItem)item;
            if(listitem.getClickHandler() != null)
                listitem.getClickHandler().handleClick(parent);
        }
    }
}
