package com.naver.gfpsdk;

import kotlin.jvm.JvmStatic;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface AdProvider {

    // Points at the single Companion, so create can be reached through the interface itself.
    @a7.l_2
    AdProvider.Companion INSTANCE = AdProvider.Companion.INSTANCE;

    @a7.l_2
    AdProviderType getProvider();

    @a7.l_2
    String getKey();

    // create resolves a provider from its key through AdProviderType.Companion.fromKey.
    final class Companion {

        public static final AdProvider.Companion INSTANCE = new AdProvider.Companion();

        @JvmStatic
        @a7.m_2
        public final AdProvider create(@a7.m_2 String key) {
            return AdProviderType.Companion.fromKey(key);
        }
    }
}
