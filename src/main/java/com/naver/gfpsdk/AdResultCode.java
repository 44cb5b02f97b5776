/*
 * Enumerates ad request outcomes, each carrying a numeric code; toString returns that number as
 * text, so ERROR prints as 0.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public enum AdResultCode {
    NORMAL(1),
    NO_FILL(2),
    TIMEOUT(3),
    ERROR(0);

    public final int code;

    AdResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(code);
    }

    public static AdResultCode[] allCodes() {
        // Builds a new array on each call, in declaration order.
        return new AdResultCode[] { NORMAL, NO_FILL, TIMEOUT, ERROR };
    }
}
