/*
 * Settings row with a labelled seek bar whose maximum is fixed at construction and whose position
 * comes from the stored progress. The seek and touch listeners are supplied by the caller.
 * Progress changes only through setProgress, so a listener must call it to keep the user's choice
 * when the row is rebuilt.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvevo.conjure.R;

public class SliderItem extends ListEntry
{
    private final String label;
    private final int max;
    private int progress;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private View.OnTouchListener touchListener;

    public SliderItem(String label, int max)
    {
        this.label = label;
        this.max = max;
    }

    public int getProgress()
    {
        return progress;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row;
        if(view != null)
            row = view.findViewById(R.id.sliderListItem);
        else
            row = null;
        if(row == null)
            row = layoutinflater.inflate(R.layout.slider, null);
        SeekBar seekbar = (SeekBar)row.findViewById(R.id.sliderBar);
        ((TextView)row.findViewById(R.id.sliderText)).setText(label);
        // The listener is set before setProgress, so it also hears this programmatic change.
        seekbar.setOnSeekBarChangeListener(getSeekListener());
        // Max is set before progress because SeekBar clamps progress to the current max; a
        // recycled bar with a smaller max would otherwise cut the value.
        seekbar.setMax(max);
        seekbar.setProgress(progress);
        seekbar.postInvalidate();
        seekbar.setOnTouchListener(touchListener);
        return row;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setTouchListener(View.OnTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener seekListener)
    {
        this.seekListener = seekListener;
    }

    public SeekBar.OnSeekBarChangeListener getSeekListener()
    {
        return seekListener;
    }
}
