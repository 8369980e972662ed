/*
 * Callback a list item supplies for when its row is tapped; it receives the containing list.
 */
package com.zenvevo.conjure.listitem;

import android.widget.AdapterView;

public interface ItemClickHandler {
    void handleClick(AdapterView parent);
}
