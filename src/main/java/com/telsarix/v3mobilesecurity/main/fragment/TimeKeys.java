/*
 * Holds two private key strings, one for scan time and one for update time, that no code outside
 * the class can read.
 */
package com.telsarix.v3mobilesecurity.main.fragment;

import org.jetbrains.annotations.NotNull;

public final class TimeKeys {
    @NotNull
    private static final String SCAN_TIME_KEY = "scan_time";
    @NotNull
    private static final String UPDATE_TIME_KEY = "update_time";

}
