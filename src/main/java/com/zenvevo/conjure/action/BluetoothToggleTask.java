/*
 * Runnable that asks the default Bluetooth adapter to enable or disable itself, and does nothing
 * when there is no adapter.
 */
package com.zenvevo.conjure.action;

import android.bluetooth.BluetoothAdapter;

class BluetoothToggleTask implements Runnable {
    final BluetoothCommand owner;

    private final boolean state;

    BluetoothToggleTask(BluetoothCommand owner, boolean state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // The current state is not checked, so enable or disable is called even if the adapter
            // is already in that state.
            if (this.state) adapter.enable(); else adapter.disable();
        }
    }
}
