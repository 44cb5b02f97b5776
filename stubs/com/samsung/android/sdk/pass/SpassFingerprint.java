// Stand-in for the Samsung Pass SDK (not served here): this is no Samsung device with a
// fingerprint reader, so the SDK reports itself unsupported and no finger registered.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    /** Identification did not take place (the device can't identify). */
    public static final int STATUS_OPERATION_DENIED = 51;

    public interface IdentifyListener {
        void onFinished(int eventStatus);
        void onReady();
        void onStarted();
        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    /** Always false. */
    public boolean hasRegisteredFinger() {
        return false;
    }

    /** Ends at once: onFinished(STATUS_OPERATION_DENIED), then onCompleted. */
    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        listener.onFinished(STATUS_OPERATION_DENIED);
        listener.onCompleted();
    }
}
