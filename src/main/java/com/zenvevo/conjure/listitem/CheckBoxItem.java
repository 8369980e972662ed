/*
 * Shows a checkbox row whose state mirrors a Checkable model. The checkbox's CheckListener writes
 * every change back to the model. A RowClickListener makes a tap anywhere on the row toggle the
 * box, and that toggle reaches the model through the same listener.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvevo.conjure.R;

public class CheckBoxItem extends ListEntry {

    final Checkable checkable;
    private final CompoundButton.OnCheckedChangeListener checkListener;
    private final int textResId;
    private TextView titleView;

    public CheckBoxItem(Checkable checkable, int textResId)
    {
        this.checkable = checkable;
        checkListener = new CheckListener(this);
        this.textResId = textResId;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        View row = null;
        if(view != null)
            row = view.findViewById(R.id.checkboxTableCell);
        if(row == null)
        {
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            row = layoutinflater.inflate(R.layout.checkbox_row, viewgroup, false);
        }
        CompoundButton checkbox = (CompoundButton)row.findViewById(R.id.checkBox);
        // The listener is attached before setChecked, so a state change on a recycled box fires
        // it, but it only writes the model's own value back.
        checkbox.setOnCheckedChangeListener(checkListener);
        checkbox.setChecked(checkable.isChecked());
        titleView = (TextView)row.findViewById(R.id.title);
        titleView.setText(textResId);
        // A new row listener is made on every bind so it always targets the checkbox of the row
        // being returned.
        row.setOnClickListener(new RowClickListener(this, checkbox));
        return row;
    }
}
