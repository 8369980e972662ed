/*
 * Handles clicks for a toggle item. It flips the given ToggleButton itself and then passes that
 * button to the item's click listener, so the listener already sees the new checked state.
 */
package com.zenvevo.conjure.listitem;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener
{
    final ToggleItem holder;

    private final ToggleButton toggle;

    ToggleClickListener(ToggleItem toggleItem, ToggleButton aToggle)
    {
        this.holder = toggleItem;
        this.toggle = aToggle;
    }

    @Override
    public void onClick(View v)
    {
        // update the toggle's state ourselves before notifying the listener
        toggle.toggle();

        // The item's listener is optional; without one, a click only flips the button.
        if (holder.clickListener != null)
        {
            holder.clickListener.onClick(toggle);
        }
    }
}
