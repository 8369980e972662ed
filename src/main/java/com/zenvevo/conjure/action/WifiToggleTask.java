/*
 * Runnable that sets Wi-Fi to the target state through its owner's WifiManager, and does nothing
 * if the owner's init has not yet supplied one.
 */
package com.zenvevo.conjure.action;

class WifiToggleTask implements Runnable {
    final WifiCommand owner;

    private final boolean state;

    WifiToggleTask(WifiCommand owner, boolean state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.wifiManager != null) owner.wifiManager.setWifiEnabled(this.state);
    }
}
