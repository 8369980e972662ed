/*
 * Handles a tap on a contact row by passing its prebuilt Command to the TextActionManager;
 * ContactCallAction gives it the open command for a real contact or the call command for a bare
 * number.
 */
package com.zenvevo.conjure.action;

import android.widget.AdapterView;

import com.zenvevo.conjure.listitem.ItemClickHandler;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

/**
 * Listener that is called when an item from the contact list is clicked. 
 */
class ContactItemClickListener implements ItemClickHandler {

    private final TextActionManager handler;
    private final Command result;

    ContactItemClickListener(ContactCallAction outer, TextActionManager textActionHandler, Command result) {
        this.handler = textActionHandler;
        this.result = result;
    }

    @Override
    public void handleClick(AdapterView parent) {        
        handler.runCommand(result);        
    }    
}
