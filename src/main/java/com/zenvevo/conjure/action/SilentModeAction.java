/*
 * Exposes silent mode as an on/off toggle: queries matching abbreviations of "mute" or "silent"
 * give On and Off commands whose runnables set the ringer mode through AudioManager.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.media.AudioManager;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

public class SilentModeAction extends ToggleAction {

	private static final Pattern MUTE_PATTERN = buildTogglePattern("m|mu|mut|mute|s|si|sil|sile|silen|silenc|silence|silent");

	@Override
	public int getShortDesc() {
	    return R.string.short_desc_mute;
	}

	@Override
	protected TextCommand createOnAction(Context context) {
		return new TextCommand(this, "Turn Silent Mode", "On", createRingerRunnable(context, AudioManager.RINGER_MODE_SILENT));
	}

	protected Runnable createRingerRunnable(Context context, int ringerMode) {
	    return new SilentModeRunnable(this, context, ringerMode);		
	}

	@Override
	public int getFullDesc() {
		return R.string.full_desc_mute;
	}

	@Override
	protected TextCommand createOffAction(Context context) {
		// Off always sets the normal ringer, not the mode in effect before silencing, so a vibrate
		// setting is not restored.
		return new TextCommand(this, "Turn Silent Mode", "Off", createRingerRunnable(context, AudioManager.RINGER_MODE_NORMAL));
	}

	@Override
	protected Pattern togglePattern() {
		return MUTE_PATTERN;
	}

	@Override
	public boolean isOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT counts as on, so vibrate mode reports off.
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
	}
	
	@Override
	public String getToggleName() {
		return "Silent Mode";
	}
}
