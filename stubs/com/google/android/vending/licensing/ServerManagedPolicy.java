// Stand-in for the Play licence library's server-managed policy; the stand-in checker refuses
// whatever policy it is given.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    /**
     * Ignores its arguments and keeps no stored state, unlike the library's policy.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
