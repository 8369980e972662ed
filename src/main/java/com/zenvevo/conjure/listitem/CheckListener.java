package com.zenvevo.conjure.listitem;

import android.widget.CompoundButton;

/**
 * Forwards each check change of the box to the owning item's Checkable.
 */
class CheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxItem owner;

    CheckListener(CheckBoxItem checkboxitem)
    {
        owner = checkboxitem;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        owner.checkable.setChecked(flag);
    }

}
