/*
 * Forwards each checked-state change of a checkbox to the Checkable held by its owning
 * CheckBoxItem, keeping the model in step with the widget.
 */
package com.zenvevo.conjure.listitem;

import android.widget.CompoundButton;

class CheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxItem owner;

    CheckListener(CheckBoxItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.checkable.setChecked(isChecked);
    }

}
