package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.util.ClickHandler

/**
 * Implementations always supply a non-null ClickHandler.
 */
interface NdaClickable {

    val clickHandler: ClickHandler
}
