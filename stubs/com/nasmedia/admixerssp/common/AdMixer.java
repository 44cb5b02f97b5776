// Stand-in for the NASMedia AdMixer SSP SDK (not served here): initialising does nothing.
package com.nasmedia.admixerssp.common;

import android.content.Context;

import java.util.List;

public final class AdMixer {
    private static final AdMixer INSTANCE = new AdMixer();

    private AdMixer() {
    }

    public static AdMixer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String mediaKey, List<String> testDeviceIds) {
    }
}
