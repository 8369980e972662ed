/*
 * Applies a fixed ringer mode when run, fetching the AudioManager from the captured Context at
 * that moment rather than when the runnable is built.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.media.AudioManager;

class SilentModeRunnable implements Runnable {

    private final Context context;
    private final int ringerMode;

    SilentModeRunnable(SilentModeAction outer, Context context, int ringerMode) {
        this.context = context;
        this.ringerMode = ringerMode;
    }
    
    @Override
    public void run() {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(ringerMode);       
    }
}
