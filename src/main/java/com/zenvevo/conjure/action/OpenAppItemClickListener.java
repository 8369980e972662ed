/*
 * Runs the prebuilt Open command through the TextActionManager when an app row is tapped;
 * OpenAppAction creates one per app entry, so each row launches its own app.
 */
package com.zenvevo.conjure.action;

import android.widget.AdapterView;

import com.zenvevo.conjure.listitem.ItemClickHandler;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

class OpenAppItemClickListener implements ItemClickHandler {
    
    private final TextActionManager handler;
    private final Command result;

    OpenAppItemClickListener(OpenAppAction outer, TextActionManager textActionHandler, Command result) {
        this.handler = textActionHandler;
        this.result = result;
    }
    
    @Override 
    public void handleClick(AdapterView parent) {           
        handler.runCommand(result);                       
    }    
}
