/*
 * Handles a click on a list item by having the owning SpeakAction build a speak result for the
 * stored text and engine.
 */
package com.zenvevo.conjure.action;

import android.speech.tts.TextToSpeech;
import android.widget.AdapterView;

import com.zenvevo.conjure.listitem.ItemClickHandler;
import com.zenvevo.conjure.text.TextActionManager;

class SpeakItemListener implements ItemClickHandler {
    private final TextToSpeech speech;
    private final String text;
    private final TextActionManager callback;
    final SpeakAction owner;

    SpeakItemListener(SpeakAction owner, TextActionManager callback, String text, TextToSpeech speech ) {
        this.owner = owner;
        this.callback = callback;
        this.text = text;
        this.speech = speech;
    }

    @Override
    public void handleClick( AdapterView parent ) {
        // The parent view is ignored, so every click sends a newly built result through the
        // manager's runCommand.
        callback.runCommand(owner.createSpeakResult(text, speech));
    }
}
