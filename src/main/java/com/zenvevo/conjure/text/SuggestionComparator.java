/*
 * Orders suggestion list items by id, largest first.
 */
package com.zenvevo.conjure.text;

import com.zenvevo.conjure.listitem.ListItem;

import java.util.Comparator;

class SuggestionComparator implements Comparator
{
    public int compareSuggestions(ListItem o1, ListItem o2)
    {
        // Swapping the operands reverses natural order; ids 3 and 7 sort as 7, then 3.
        return (o2.getId().compareTo(o1.getId()));
    }

    @Override
    public int compare(Object object1, Object object2)
    {
        return compareSuggestions((ListItem) object1, (ListItem) object2);
    }
}
