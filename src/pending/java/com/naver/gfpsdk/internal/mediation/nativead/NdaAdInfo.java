package com.naver.gfpsdk.internal.mediation.nativead;

import com.naver.gfpsdk.internal.AdMetadata;

import org.jetbrains.annotations.Nullable;

public interface NdaAdInfo extends KeyedObject {

    /**
     * May be null, so callers must check before use.
     */
    @Nullable
    AdMetadata.AdCreative getAdCallInfo();
}
