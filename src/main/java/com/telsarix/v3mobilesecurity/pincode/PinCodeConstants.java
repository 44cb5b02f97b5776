/*
 * Holds a log tag and a value range from -100 to 100 as constants, with a private constructor so
 * INSTANCE is the only instance.
 */
package com.telsarix.v3mobilesecurity.pincode;

import androidx.annotation.NonNull;

public final class PinCodeConstants {
    @NonNull
    public static final String TAG = "SODA_FP";
    @NonNull
    public static final PinCodeConstants INSTANCE = new PinCodeConstants();
    public static final int VALUE_MAX = 100;
    public static final int VALUE_MIN = -100;

    private PinCodeConstants() {
    }

}
