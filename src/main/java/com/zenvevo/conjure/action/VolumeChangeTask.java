/*
 * Runnable that sets one stream, or all four, to a percentage of each stream's maximum and
 * broadcasts each new level so that listeners can update.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zenvevo.conjure.AppConstants;

class VolumeChangeTask implements Runnable {
    final VolumeCommand owner;

    private final Context context;

    private final Integer level;

    private final StreamType stream;

    VolumeChangeTask(VolumeCommand volumeCommand, Context context, StreamType stream, Integer level) {
        this.owner = volumeCommand;
        this.context = context;
        this.stream = stream;
        this.level = level;
    }

    private void applyVolume(Context context, AudioManager am, int stream, int level) {
        int max = am.getStreamMaxVolume(stream);
        // The percentage is scaled to the stream's steps and truncated: 50 on a 15-step maximum
        // gives (int)(15*0.5)=7, and 0 gives 0.
        int volume = level > 0 ? (int) (max * (level / 100F)) : 0;
        // Flags of 0 set the volume without showing the system volume UI or playing a sound.
        am.setStreamVolume(stream, volume, 0);
        Intent intent = new Intent(AppConstants.volumeUpdatedAction);
        intent.putExtra(AppConstants.volumeStreamExtra, stream);
        // The broadcast carries the raw step value, not the percentage.
        intent.putExtra(AppConstants.volumeLevelExtra, volume);
        context.sendBroadcast(intent);
    }

    @Override
    public void run() {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        // level must be non-null because it is unboxed here; VolumeCommand only creates this task
        // after parseLevel returns a value. None sets nothing.
        if (stream != StreamType.All && stream != StreamType.None) applyVolume(context, am, stream.getValue(), level); else
        if (stream == StreamType.All) {
            applyVolume(context, am, StreamType.Media.getValue(), level.intValue());
            applyVolume(context, am, StreamType.Notification.getValue(), level.intValue());
            applyVolume(context, am, StreamType.Alarm.getValue(), level.intValue());
            applyVolume(context, am, StreamType.Ringtone.getValue(), level.intValue());
        }
    }
}
