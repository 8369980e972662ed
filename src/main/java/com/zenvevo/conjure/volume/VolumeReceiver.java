/*
 * When a volume-change broadcast reports the ring or notification stream raised above zero,
 * switches the ringer back to normal mode.
 */
package com.zenvevo.conjure.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zenvevo.conjure.AppConstants;

public class VolumeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConstants.volumeUpdatedAction.equals(intent.getAction())) {
            // A missing extra gives -1, which matches neither stream, so the broadcast is ignored.
            Integer stream = intent.getIntExtra(AppConstants.volumeStreamExtra, -1);
            if (stream == AudioManager.STREAM_RING
                || (stream == AudioManager.STREAM_NOTIFICATION)) {
                
                Integer level = intent.getIntExtra(AppConstants.volumeLevelExtra, 0);
                // A level of 0 leaves the ringer mode alone. Any positive level, such as 3, forces
                // normal mode if the ringer is silent or on vibrate.
                if (level > 0) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        }
    }
}
