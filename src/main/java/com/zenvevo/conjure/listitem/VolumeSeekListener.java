/*
 * Reacts to seek bar moves on a volume slider. Only changes made by the user are written to the
 * audio stream and announced in a broadcast carrying the stream type and level. This keeps the
 * slider's own setProgress calls from turning back into volume changes.
 */
package com.zenvevo.conjure.listitem;

import android.content.Intent;
import android.widget.SeekBar;

import com.zenvevo.conjure.AppConstants;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final VolumeSlider slider;

    VolumeSeekListener(VolumeSlider volumeSlider)
    {
        this.slider = volumeSlider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean userInteracted)
    {
        if (userInteracted)
        {
            slider.setProgress(progress);
            // The volume is read back from the slider rather than taken from progress, so the
            // stream gets whatever the slider stored. Flags of 0 ask AudioManager for no volume
            // panel and no sound.
            slider.audioManager.setStreamVolume(slider.streamType, slider.getProgress(), 0);

            Intent intent = new Intent(AppConstants.volumeUpdatedAction);
            intent.putExtra(AppConstants.volumeStreamExtra, slider.streamType);
            // The level extra comes from the SeekBar widget, not from the slider's stored value.
            intent.putExtra(AppConstants.volumeLevelExtra, seekBar.getProgress());
            seekBar.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
