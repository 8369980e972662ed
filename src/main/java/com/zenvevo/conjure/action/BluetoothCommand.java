/*
 * Bluetooth toggle: the on and off commands wrap a BluetoothToggleTask with the target state, and
 * the current state is read from the default adapter.
 */
package com.zenvevo.conjure.action;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

public class BluetoothCommand extends ToggleAction {
    /**
     * Every prefix of "bluetooth" is accepted, from "b" up.
     */
    private static final Pattern bluetoothPattern = buildTogglePattern("b|bl|blu|blue|bluet|blueto|bluetoo|bluetoot|bluetooth");

    private Runnable createToggleTask(Context context, boolean state) {
        return new BluetoothToggleTask(this, state);
    }

    @Override
    public int getShortDesc() {
        return R.string.short_desc_bluetooth;
    }

    @Override
    protected TextCommand createOnAction(Context context) {
        return new TextCommand(this, "Turn Bluetooth", "On", createToggleTask(context, true));
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_bluetooth;
    }

    @Override
    protected TextCommand createOffAction(Context context) {
        return new TextCommand(this, "Turn Bluetooth", "Off", createToggleTask(context, false));
    }

    @Override
    protected Pattern togglePattern() {
        return bluetoothPattern;
    }

    @Override
    public boolean isOn(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no default adapter reads as off.
        return ((adapter != null) && (adapter.isEnabled()));
    }

    @Override
    public String getToggleName() {
        return "Bluetooth";
    }
}
