/*
 * Airplane mode toggle: the on and off commands each wrap an AirplaneToggleTask that carries the
 * target state, the current state is read from the system setting, and the accepted abbreviations
 * go through buildTogglePattern.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.provider.Settings;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

public class AirplaneCommand extends ToggleAction {
    /**
     * Every prefix of "airplane" from "a" up is accepted, plus the prefixes of "plane" from "pla"
     * up.
     */
    private static final Pattern airplanePattern = buildTogglePattern("a|ai|air|airp|airpl|airpla|airplan|airplane|pla|plan|plane");

    private Runnable createToggleTask(final Context context, final boolean state) {
        return new AirplaneToggleTask(this, context, state);
    }

    @Override
    public int getShortDesc() {
        return R.string.short_desc_airplane;
    }

    @Override
    protected TextCommand createOnAction(Context context) {
        // The task is built now with state true, but it only reads and writes the setting when it
        // runs.
        return new TextCommand(this, "Turn Airplane Mode", "On", createToggleTask(context, true));
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_airplane;
    }

    @Override
    protected TextCommand createOffAction(Context context) {
        return new TextCommand(this, "Turn Airplane Mode", "Off", createToggleTask(context, false));
    }

    @Override
    protected Pattern togglePattern() {
        return airplanePattern;
    }

    /**
     * Reports whether airplane mode is currently on; a missing setting reads as 0, so off.
     */
    @Override
    public boolean isOn(Context context) {
        int value = Settings.System.getInt(
            context.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0);
        return value != 0;
    }

    @Override
    public String getToggleName() {
        return "Airplane Mode";
    }
}
