package com.zenvevo.conjure.action;

import android.content.Context;
import android.media.AudioManager;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

/**
 * Vibrate toggle: on sets ringer mode 1, off sets ringer mode 2.
 */
public class VibrateCommand extends SilentModeAction {
    private static final Pattern vibratePattern = buildTogglePattern("v|vi|vib|vibr|vibra|vibrat|vibrate");

    @Override
    public int getShortDesc() {
        return R.string.short_desc_vibrate;
    }

    @Override
    protected TextCommand createOnAction(Context context) {
        return new TextCommand(this, "Turn Vibrate Mode", "On", createRingerRunnable(context, 1));
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_vibrate;
    }

    @Override
    protected TextCommand createOffAction(Context context) {
        return new TextCommand(this, "Turn Vibrate Mode", "Off", createRingerRunnable(context, 2));
    }

    @Override
    protected Pattern togglePattern() {
        return vibratePattern;
    }

    /**
     * True only while the ringer mode is exactly 1.
     */
    @Override
    public boolean isSupported(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        return am.getRingerMode() == 1;
    }

    @Override
    public String getToggleName() {
        return "Vibrate Mode";
    }
}
