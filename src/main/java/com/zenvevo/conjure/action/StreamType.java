/*
 * Audio stream choices for volume commands. Each one maps to an AudioManager stream constant and
 * holds the slider controls set up for it. Because enum constants are singletons, these controls
 * are shared across the process and are replaced by every setControls call.
 */
package com.zenvevo.conjure.action;

import android.media.AudioManager;

import com.zenvevo.conjure.listitem.VolumeSlider;

import java.util.ArrayList;
import java.util.List;

public enum StreamType {
    Media(AudioManager.STREAM_MUSIC),
    Alarm(AudioManager.STREAM_ALARM),
    Notification(AudioManager.STREAM_NOTIFICATION),
    Ringtone(AudioManager.STREAM_RING),
    /**
     * All and None use the int extremes as markers, not real stream ids.
     */
    All(Integer.MAX_VALUE),
    None(Integer.MIN_VALUE);


    private List controls;

    private VolumeSlider[] controlArray;

    private final int value;

    private StreamType(int value) {
        this.value = value;
        controls = new ArrayList();
    }

    public int getValue() {
        return value;
    }

    public void setControls(VolumeSlider... controls)
    {
        // Replaces both the list and the array; a null argument leaves the list empty and the
        // array null.
        this.controls = new ArrayList();
        controlArray = controls;
        if(controls != null)
        {
            for(int j = 0; j < controls.length; j++)
                this.controls.add(controls[j]);

        }
    }


    public List getControls()
    {
        // Each slider resyncs from the current volume before the list is returned.
        if(controlArray != null)
        {
            for(int j = 0; j < controlArray.length; j++)
                controlArray[j].syncVolume();

        }
        return controls;
    }

}
