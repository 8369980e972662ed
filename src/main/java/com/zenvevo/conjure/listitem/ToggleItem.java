/*
 * Settings row with a label and a toggle button whose checked state is read from a Switchable each
 * time the row is built. The caller's listener handles taps on the button itself. A
 * ToggleClickListener built from this item and the button handles taps on the rest of the row.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvevo.conjure.R;

public class ToggleItem extends ListEntry {

    final View.OnClickListener clickListener;
    private final String label;
    private final Switchable toggleState;

    public ToggleItem(String label, View.OnClickListener clickListener, Switchable toggleState)
    {
        this.clickListener = clickListener;
        this.label = label;
        this.toggleState = toggleState;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row;
        if(view != null)
            row = view.findViewById(R.id.toggleListItem);
        else
            row = null;
        if(row == null)
            row = layoutinflater.inflate(R.layout.toggle_list_item, null);
        ((TextView)row.findViewById(R.id.toggleLabel)).setText(label);
        ToggleButton togglebutton = (ToggleButton)row.findViewById(R.id.toggleButton);
        togglebutton.setOnClickListener(clickListener);
        // Without a Switchable, the checked state stays whatever the recycled or newly inflated
        // button already has.
        if(toggleState != null)
            togglebutton.setChecked(toggleState.isEnabled());
        row.setOnClickListener(new ToggleClickListener(this, togglebutton));
        return row;
    }

}
