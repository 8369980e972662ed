/*
 * Vibrate toggle built on SilentModeAction: the on and off commands pass a ringer mode to
 * createRingerRunnable, and the state is read from the AudioManager ringer mode.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.media.AudioManager;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

/**
 * Vibrate toggle: on sets the vibrate ringer mode, off sets the normal one.
 */
public class VibrateCommand extends SilentModeAction {
    /**
     * Every prefix of "vibrate" is accepted, so a lone "v" matches.
     */
    private static final Pattern vibratePattern = buildTogglePattern("v|vi|vib|vibr|vibra|vibrat|vibrate");

    @Override
    public int getShortDesc() {
        return R.string.short_desc_vibrate;
    }

    @Override
    protected TextCommand createOnAction(Context context) {
        return new TextCommand(this, "Turn Vibrate Mode", "On", createRingerRunnable(context, AudioManager.RINGER_MODE_VIBRATE));
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_vibrate;
    }

    @Override
    protected TextCommand createOffAction(Context context) {
        // Off always sets normal mode, whatever mode was in place before vibrate.
        return new TextCommand(this, "Turn Vibrate Mode", "Off", createRingerRunnable(context, AudioManager.RINGER_MODE_NORMAL));
    }

    @Override
    protected Pattern togglePattern() {
        return vibratePattern;
    }

    /**
     * True only while the ringer mode is exactly vibrate.
     */
    @Override
    public boolean isOn(Context context) {
        // The string "audio" is the value of Context.AUDIO_SERVICE.
        AudioManager am = (AudioManager) context.getSystemService("audio");
        return am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    @Override
    public String getToggleName() {
        return "Vibrate Mode";
    }
}
