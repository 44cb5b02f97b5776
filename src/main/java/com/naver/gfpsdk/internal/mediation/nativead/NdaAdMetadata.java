/*
 * Exposes a non-null name and an integer version.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

public interface NdaAdMetadata {

    @NotNull
    String getName();

    int getVersion();
}
