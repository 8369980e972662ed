package com.zenvevo.conjure.text;

import android.content.Context;

import com.zenvevo.conjure.action.TextAction;

import java.util.Comparator;

/**
 * Orders TextActions by their localised names, ignoring case.
 */
public class CommandNameComparator implements Comparator
{
    private final Context context;

    public CommandNameComparator(Context aContext)
    {
        super();

        this.context = aContext;
    }

    public int compareNames(TextAction o1, TextAction o2)
    {
        // An id of 0 or less means no name resource, so the name is null.
        String name1 = (o1.getShortDesc() > 0) ? context.getString(o1.getShortDesc()) : null;
        String name2 = (o2.getShortDesc() > 0) ? context.getString(o2.getShortDesc()) : null;

        // deal with nulls
        if (name1 == null && name2 == null)
        {
            return 0;
        }
        else if (name1 == null)
        {
            return 1; // null is last
        }
        else if (name2 == null)
        {
            return -1; // null is last
        }

        return name1.compareToIgnoreCase(name2);
    }

    @Override
    public int compare(Object object1, Object object2)
    {
        return compareNames((TextAction) object1, (TextAction) object2);
    }
}
