package com.naver.gfpsdk;

import kotlin.jvm.JvmStatic;

@SuppressWarnings("WeakerAccess")
public final class AdProviderKt {
    // Touches the companion so that it is initialized together with this class.
    static {
        AdProvider.Companion companion = AdProvider.Companion;
    }

    /**
     * Static entry point that delegates to the companion, so Java callers don't need to go through
     * the companion.
     */
    @JvmStatic
    @androidx.annotation.Nullable
    public static AdProvider create(@androidx.annotation.Nullable String key) {
        return AdProvider.Companion.create(key);
    }
}
