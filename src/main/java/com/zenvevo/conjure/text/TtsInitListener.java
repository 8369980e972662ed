/*
 * Runs when the text-to-speech engine finishes initializing. If the manager's context implements
 * the utterance-completed listener, it is registered on the engine. The manager's ready flag is
 * then set, whatever status was reported.
 */
package com.zenvevo.conjure.text;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener
{
    final TextActionManager manager;

    TtsInitListener(TextActionManager textActionManager)
    {
        this.manager = textActionManager;
    }

    @Override
    public void onInit(int status)
    {
        if (manager.context instanceof TextToSpeech.OnUtteranceCompletedListener)
        {
            TextToSpeech.OnUtteranceCompletedListener listener = ((TextToSpeech.OnUtteranceCompletedListener)manager.context);

            if (manager.tts != null)
            {
                manager.tts.setOnUtteranceCompletedListener(listener);
            }
        }

        manager.ttsReady = true;
    }
}
