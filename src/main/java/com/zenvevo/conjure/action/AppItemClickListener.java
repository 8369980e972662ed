/*
 * Click handler for an app list row: a click passes the Command captured at construction to the
 * TextActionManager's runCommand.
 */
package com.zenvevo.conjure.action;

import android.widget.AdapterView;

import com.zenvevo.conjure.listitem.ItemClickHandler;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

class AppItemClickListener implements ItemClickHandler {
    final AppLaunchCommand owner;

    private final TextActionManager host;

    private final Command item;

    AppItemClickListener(AppLaunchCommand applaunchcommand, TextActionManager host, Command item) {
        this.owner = applaunchcommand;
        this.host = host;
        this.item = item;
    }

    @Override
    public void handleClick(AdapterView parent) {
        // The same Command instance runs on every click, so its intent and extras are the ones set
        // when the list was built.
        host.runCommand(item);
    }
}
