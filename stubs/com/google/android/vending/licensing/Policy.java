// Stand-in for the Play licence library's policy type, with the not-licensed reason that the
// stand-in checker gives.
package com.google.android.vending.licensing;

public interface Policy {

    public static final int NOT_LICENSED = 0x0231;
}
