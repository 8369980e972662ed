// Stand-in for the Play licence library's obfuscator of stored licence responses; the stand-in
// checker stores none.
package com.google.android.vending.licensing;

public class AESObfuscator {

    /**
     * Ignores its arguments, unlike the library, which derives an AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
