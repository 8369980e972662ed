/*
 * Wi-Fi toggle: the on and off commands wrap a WifiToggleTask with the target state. The current
 * state is read from a WifiManager that init fetches and keeps in a package-visible field, which
 * the task also reads.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.regex.Pattern;

public class WifiCommand extends ToggleAction {
    /**
     * Accepts "w", "wi", "wif" and "wifi".
     */
    private static final Pattern wifiPattern = buildTogglePattern("w|wi|wif|wifi");

    /**
     * Null until init runs; WifiToggleTask reads this same field and skips its call while it is
     * still null.
     */
    WifiManager wifiManager;

    private Runnable createToggleTask(Context context, boolean state) {
        return new WifiToggleTask(this, state);
    }

    @Override
    public int getShortDesc() {
        return R.string.short_desc_wifi;
    }

    @Override
    protected TextCommand createOnAction(Context context) {
        return new TextCommand(this, "Turn Wifi", "On", createToggleTask(context, true));
    }

    @Override
    public void init(Context context, TextActionManager manager) {
        super.init(context, manager);

        // Fetched in init; isOn dereferences it without a null check, so init must run
        // first.
        wifiManager = (WifiManager) context.getSystemService("wifi");
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_wifi;
    }

    @Override
    protected TextCommand createOffAction(Context context) {
        return new TextCommand(this, "Turn Wifi", "Off", createToggleTask(context, false));
    }

    @Override
    protected Pattern togglePattern() {
        return wifiPattern;
    }

    @Override
    public boolean isOn(Context context) {
        int state = wifiManager.getWifiState();

        // Enabling counts as on, so the state reported right after turning Wi-Fi on already
        // matches the new target.
        return ((state == WifiManager.WIFI_STATE_ENABLED) ||
                (state == WifiManager.WIFI_STATE_ENABLING));
    }

    @Override
    public String getToggleName() {
        return "Wifi";
    }
}
