package com.telsarix.enginesdk.up;

import androidx.annotation.Nullable;

import com.telsarix.security.antivirus.AvLogger;

public final class CustomUpdateElement extends UpdateConfig2 {
    public CustomUpdateElement(@Nullable Builder builder) {
        super(builder);
        // Every instance starts with setIltEnabled on.
        setIltEnabled(true);
    }

    private static final String insideLiveTesterMessage(boolean z) {
        return "CustomUpdateElement setInsideLiveTester enabled: " + z;
    }

    /**
     * false is ignored, so this class can only turn it on. The log message is built lazily through
     * the supplier.
     */
    @Override
    protected void setIltEnabled(boolean z) {
        AvLogger.INSTANCE.logDebug(() -> insideLiveTesterMessage(z));
        if (z) {
            super.setIltEnabled(true);
        }
    }
}
