/*
 * Renders a settings row for one TextAction. The row is labelled by the action's short-description
 * string resource, or by its class's simple name when it has none. It is styled as enabled or
 * disabled according to the action's own check against the current context.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;

public class CommandItem extends ListEntry {
    private final TextAction command;

    public CommandItem(TextAction command)
    {
        this.command = command;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        View row;
        if(view != null)
            row = view.findViewById(R.id.commandListItem);
        else
            row = null;
        if(row == null)
            row = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.settings_command_list_item, null);
        TextView textview = (TextView)row.findViewById(R.id.textView);
        int descResId = command.getShortDesc();
        // A value of 0 or below counts as no description; for example 0 falls back to the class
        // name.
        if(descResId > 0)
            textview.setText(context.getResources().getString(descResId));
        else
            textview.setText(command.getClass().getSimpleName());
        // The style is reapplied on each bind, so a recycled row never keeps the previous
        // command's look.
        if(command.isCommandEnabled(context))
            textview.setTextAppearance(context, R.style.Enabled);
        else
            textview.setTextAppearance(context, R.style.Disabled);
        return row;
    }
}
