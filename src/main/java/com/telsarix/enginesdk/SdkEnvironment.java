package com.telsarix.enginesdk;

import android.content.Context;

import com.telsarix.enginesdk.up.AuthCallback;
import com.telsarix.enginesdk.up.UpdateConfig;
import com.telsarix.enginesdk.up.UpdateConfig2;
import com.telsarix.enginesdk.up.UpdateListener;

/**
 * Base of the engines the SDKManager loads (1: antivirus, 2: root check, 3: updater). An engine
 * answers only the operations of its kind; the others throw UnsupportedOperationException.
 */
public abstract class SdkEnvironment {
    protected Context context;

    protected SdkEnvironment() {
    }

    protected SdkEnvironment(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getEngineVersion();

    public abstract String getSignatureVersion();

    /** Releases the engine; 0 on success. */
    protected int unload() {
        return 0;
    }

    public int update(UpdateConfig2 config, UpdateListener listener) {
        throw new UnsupportedOperationException("not an updater");
    }

    public int cancelUpdate() {
        throw new UnsupportedOperationException("not an updater");
    }

    public int authenticate(UpdateConfig config, AuthCallback callback) {
        throw new UnsupportedOperationException("not an updater");
    }
}
