/*
 * Exposes auto-rotation as an on/off toggle: queries matching abbreviations of "rotation" give On
 * and Off commands whose runnables write the accelerometer rotation system setting, and isOn reads
 * that setting back.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.provider.Settings;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

public class RotationAction extends ToggleAction {

	/**
	 * Accepts every prefix of "rotation", from "r" up to the full word.
	 */
	private static final Pattern ROTATION_PATTERN = buildTogglePattern("r|ro|rot|rota|rotat|rotate|rotati|rotatio|rotation");
	
	private Runnable createToggleRunnable(Context context, boolean on) {
		return new RotationToggleRunnable(this, context, on);
	}

	@Override
	public int getShortDesc() {
		return R.string.short_desc_rotate;
	}

	@Override
	protected TextCommand createOnAction(Context context) {
		return new TextCommand(this, "Turn Rotation", "On", createToggleRunnable(context, true));
	}

	@Override
	public int getFullDesc() {
		return R.string.full_desc_rotate;
	}

	@Override
	protected TextCommand createOffAction(Context context) {
		return new TextCommand(this, "Turn Rotation", "Off", createToggleRunnable(context, false));
	}

	@Override
	protected Pattern togglePattern() {
		return ROTATION_PATTERN;
	}
	
    @Override
    public boolean isOn(Context context) {
        // A missing setting defaults to 0, so rotation is reported off; any nonzero value counts
        // as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }
    
    @Override
    public String getToggleName() {
        return "Device Rotation";
    }
}
