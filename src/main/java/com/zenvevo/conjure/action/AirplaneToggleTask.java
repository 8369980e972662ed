/*
 * Runnable that brings the airplane mode system setting to a target state and broadcasts the
 * change only when the value actually changed.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class AirplaneToggleTask implements Runnable {
    final AirplaneCommand owner;

    private final Context context;

    private final boolean state;

    AirplaneToggleTask(AirplaneCommand owner, Context context, boolean state) {
        this.owner = owner;
        this.context = context;
        this.state = state;
    }

    @Override
    public void run() {
        int value = Settings.System.getInt(
            context.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0);
        boolean isOn = value != 0;

        // The setting is written only when the current and target states differ, so if mode is
        // already on, a target of on writes nothing and sends no broadcast.
        if ((!isOn && state) || (isOn && !state)) {
            int newState = state ? 1 : 0;

            Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, newState);

            // The broadcast carries the new value, 1 or 0, under "state", and it is sent only
            // after the setting write.
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", newState);
            context.sendBroadcast(intent);
        }
    }
}
