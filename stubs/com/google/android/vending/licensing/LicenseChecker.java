// Stand-in for the Play licence library's checker, which no registry serves and whose server
// can't be reached here: every check is refused as not licensed; nothing is ever allowed.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    /**
     * Does nothing, unlike the library, which unbinds its licensing service here.
     */
    public void onDestroy() {
    }
}
