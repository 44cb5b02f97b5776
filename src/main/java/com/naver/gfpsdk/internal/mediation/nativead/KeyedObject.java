package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations must always return a non-null key.
 */
public interface KeyedObject {

    @NotNull String getKey();
}
