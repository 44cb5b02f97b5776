package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.internal.AdMetadata

internal interface NdaAdInfo : KeyedObject {

    /**
     * May be null, so callers must check before use.
     */
    val link: AdMetadata.AdCreative?
}
