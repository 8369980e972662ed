/*
 * Binds a slider to one audio stream. The slider's range is the stream's maximum volume. Its
 * position starts at the current volume and is then overwritten by the count stored in the
 * stream's set-volume history item. Seek and touch listeners, each holding this slider, write user
 * changes to the AudioManager and save history. syncVolume re-reads the live volume.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenvevo.conjure.action.VolumeCommand;
import com.zenvevo.conjure.history.HistoryItem;

/**
 * This is a slider that will change the volume (duh)
 * 
 */
public class VolumeSlider extends SliderItem
{
    final AudioManager audioManager;

    final int streamType;

    public VolumeSlider(String sliderTitle, AudioManager manager, int stream, Context context)
    {
        super(sliderTitle, manager.getStreamMaxVolume(stream));

        this.streamType = stream;
        this.audioManager = manager;

        // This position lasts only until the stored history count replaces it a few lines below.
        setProgress(manager.getStreamVolume(stream));

        // Both listeners read audioManager and streamType from this object, which are assigned
        // just above.
        setSeekListener(createSeekListener());
        setTouchListener(createTouchListener());

        HistoryItem volItem = VolumeCommand.createSetVolume(stream);
        setProgress(volItem.fetchCount(context).intValue());
    }

    private View.OnTouchListener createTouchListener()
    {
        return new VolumeTouchListener(this);
    }

    private SeekBar.OnSeekBarChangeListener createSeekListener()
    {
        return new VolumeSeekListener(this);
    }

    @Override
    public View createView(Context context, View reusedView, ViewGroup parentView)
    {
        return super.createView(context, reusedView, parentView);
    }

    /**
     * Brings the slider back in line with the stream after its volume changes elsewhere.
     */
    public void syncVolume()
    {
        setProgress(audioManager.getStreamVolume(streamType));
    }
}
