// Stand-in for the Play licence library's callback: the three answers a check can give.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    public void allow(int reason);

    public void dontAllow(int reason);

    public void applicationError(int errorCode);
}
