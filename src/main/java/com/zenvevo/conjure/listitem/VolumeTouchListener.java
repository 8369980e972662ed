package com.zenvevo.conjure.listitem;

import android.view.MotionEvent;
import android.view.View;

import com.zenvevo.conjure.action.VolumeCommand;
import com.zenvevo.conjure.history.HistoryItem;

/**
 * On finger release, saves a set-volume history item for the slider's stream.
 */
class VolumeTouchListener implements View.OnTouchListener
{
    final VolumeSlider slider;

    private boolean handled;

    VolumeTouchListener(VolumeSlider volumeSlider)
    {
        this.slider = volumeSlider;
        handled = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            HistoryItem item = VolumeCommand.createSetVolume(slider.streamType);
            if (item != null)
            {
                item.save(v.getContext());

                // Only the first release copies the item's count into the slider; later releases
                // just save.
                if (!handled)
                {
                    // only the first release sets the progress from the history item
                    handled = true;
                    slider.setProgress(item.getCount().intValue());
                }
            }
        }

        // we return false so other listeners can handle the event
        return false;
    }
}
