/*
 * When run, queues one utterance of the stored text on a TextToSpeech engine, tagged with a fixed
 * utterance id.
 */
package com.zenvevo.conjure.action;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

class SpeakRunnable implements Runnable {
    private final TextToSpeech speech;
    private final String text;
    final SpeakAction owner;

    SpeakRunnable( SpeakAction owner, TextToSpeech speech, String text ) {
        this.owner = owner;
        this.speech = speech;
        this.text = text;
    }
    @Override
    public void run(){
        HashMap<String, String> params = new HashMap();
        params.put( 
            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, 
            "text_action_speak_command");
        // QUEUE_ADD appends this text after anything already queued or speaking instead of cutting
        // it off, and every run uses the same utterance id.
        this.speech.speak(this.text, 
            TextToSpeech.QUEUE_ADD, 
            params);
    }

}
