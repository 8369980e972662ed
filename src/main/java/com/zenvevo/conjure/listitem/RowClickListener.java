/*
 * Makes a tap anywhere on a checkbox row toggle its checkbox, which then reaches the model through
 * the checkbox's change listener.
 */
package com.zenvevo.conjure.listitem;

import android.view.View;
import android.widget.CompoundButton;

class RowClickListener implements View.OnClickListener {
    final CheckBoxItem owner;
    private final CompoundButton checkBox;

    RowClickListener(CheckBoxItem owner, CompoundButton checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view)
    {
        checkBox.toggle();
    }
}
