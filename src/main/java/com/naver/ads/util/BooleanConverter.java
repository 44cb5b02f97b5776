/*
 * Turns a nullable Integer into a boolean flag.
 */
package com.naver.ads.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.JvmStatic;

public final class BooleanConverter {

    @NonNull
    public static final BooleanConverter INSTANCE = new BooleanConverter();

    private BooleanConverter() {
        // no-op
    }

    @JvmStatic
    public static final boolean isPositive(@Nullable Integer value) {
        // Null, zero and negatives give false; only 1 or more gives true, so 1 is true while 0 and
        // -3 are false.
        return value != null && value > 0;
    }
}
