package com.zenvevo.conjure.action;

import com.zenvevo.conjure.listitem.VolumeSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio stream kinds with their AudioManager stream numbers; All and None are sentinels at the int
 * extremes, not real streams.
 */
public enum StreamType {
    Media(3),
    Alarm(4),
    Notification(5),
    Ringtone(2),
    All(2147483647),
    None(-2147483648);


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

    /**
     * Keeps both the array and a list copy; a null argument leaves an empty list and no array.
     */
    public void setControls(VolumeSlider... controls)
    {
        this.controls = new ArrayList();
        controlArray = controls;
        if(controls != null)
        {
            VolumeSlider[] sliders = controls;
            int count = sliders.length;
            for(int j = 0; j < count; j++)
                this.controls.add(sliders[j]);

        }
    }


    /**
     * Syncs each slider with the current volume before returning, so callers see fresh levels.
     */
    public List getControls()
    {
        if(controlArray != null)
        {
            VolumeSlider[] sliders = controlArray;
            int count = sliders.length;
            for(int j = 0; j < count; j++)
                sliders[j].syncVolume();

        }
        return controls;
    }

}
