package com.zenvevo.conjure.action;

import android.view.View;

import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

/**
 * Listener that is called when the SMS button is pressed next to the contact.
 *
 */
class SmsClickListener implements View.OnClickListener {
    
    private final TextActionManager handler;
    private final Command result;

    SmsClickListener(ContactCallAction outer, TextActionManager textActionHandler, Command result) {
        this.handler = textActionHandler;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        handler.runCommand(result);
    }
}
