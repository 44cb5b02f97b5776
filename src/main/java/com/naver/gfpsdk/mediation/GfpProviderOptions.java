package com.naver.gfpsdk.mediation;

import annotations.NonNull;

/**
 * Implementations must return a non-null ProviderType.
 */
public interface GfpProviderOptions {
    @NonNull ProviderType getProviderType();
}
