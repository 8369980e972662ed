/*
 * Adapts a ToggleAction to Switchable: each isEnabled call asks for the live on state using the
 * captured context.
 */
package com.zenvevo.conjure.action;

import android.content.Context;

import com.zenvevo.conjure.listitem.Switchable;

class CommandStateProbe implements Switchable {
    final ToggleAction command;

    private final Context context;

    CommandStateProbe(ToggleAction command, Context context) {
        this.command = command;
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return command.isOn(context);
    }
}
