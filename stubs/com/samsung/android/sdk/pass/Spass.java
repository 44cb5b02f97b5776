// Stand-in for the Samsung Pass SDK (not served here): this is no Samsung device with a
// fingerprint reader, so the SDK reports itself unsupported and no finger registered.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    /** Always fails: the SDK is not supported here. */
    public void initialize(Context context) {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }

    /** Always false. */
    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
