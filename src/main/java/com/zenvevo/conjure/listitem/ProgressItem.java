/*
 * Settings row for rebuilding the app cache. It shows either an action button with its description
 * or, while a rebuild runs, a progress bar with an in-progress message. The button's click
 * listener comes from the caller. setInProgress only records the state, which appears the next
 * time the row is built, for instance after the adapter is told its data changed.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevo.conjure.R;

public class ProgressItem extends ListEntry {
    private final View.OnClickListener buttonListener;
    private boolean inProgress;

    public ProgressItem(View.OnClickListener buttonListener)
    {
        this.buttonListener = buttonListener;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row;
        if(view != null)
            row = view.findViewById(R.id.rebuildAppCache);
        else
            row = null;
        if(row == null)
            row = layoutinflater.inflate(R.layout.app_cache_setting, null);
        TextView textview = (TextView)row.findViewById(R.id.appCacheDesc);
        View button = row.findViewById(R.id.appCacheButton);
        button.setOnClickListener(buttonListener);
        ProgressBar progressbar = (ProgressBar)row.findViewById(R.id.updateProgress);
        // Each branch sets the visibility of both views and the text, so a recycled row never
        // mixes the two states.
        if(inProgress)
        {
            button.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
            textview.setText(R.string.rebuild_cache_in_progress);
        } else
        {
            button.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            textview.setText(R.string.rebuild_app_cache_desc);
        }
        return row;
    }

    public void setInProgress(boolean inProgress)
    {
        this.inProgress = inProgress;
    }
}
