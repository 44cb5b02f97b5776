/*
 * Lets provider options report which ProviderType they target.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

public interface GfpProviderOptions {
    @NonNull ProviderType getProviderType();
}
