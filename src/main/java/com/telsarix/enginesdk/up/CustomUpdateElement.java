/*
 * An UpdateConfig2 whose constructor calls setIltEnabled(true); the override logs every call but
 * forwards only true to the parent, so a false request is logged and otherwise ignored.
 */
package com.telsarix.enginesdk.up;

import androidx.annotation.Nullable;

import com.telsarix.security.antivirus.AvLogger;

public final class CustomUpdateElement extends UpdateConfig2 {
    public CustomUpdateElement(@Nullable Builder builder) {
        super(builder);
        setIltEnabled(true);
    }

    private static final String insideLiveTesterMessage(boolean enabled) {
        return "CustomUpdateElement setInsideLiveTester enabled: " + enabled;
    }

    @Override
    protected void setIltEnabled(boolean enabled) {
        AvLogger.INSTANCE.logDebug(() -> insideLiveTesterMessage(enabled));
        if (enabled) {
            super.setIltEnabled(true);
        }
    }
}
