/*
 * Player events for a non-linear ad. Each subtype names one action or step and carries the
 * ResolvedNonLinear it concerns, and Failed also carries an ErrorCode. Because the class is
 * sealed, a when over NonLinearState can be exhaustive, so a new subtype must be handled in every
 * such when.
 */
package com.naver.ads.video.player

import com.naver.ads.video.vast.ResolvedNonLinear
import app.video.ads.ErrorCode

sealed class NonLinearState(nonLinear: ResolvedNonLinear) : PlayerEvent {

    /**
     * Pins the Java getter name to getNonLinear.
     */
    @get:JvmName("getNonLinear")
    val nonLinear: ResolvedNonLinear = nonLinear

    class Started(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Skipped(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Impression(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Closed(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Clicked(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Expanded(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Completed(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    class Collapsed(resolvedNonLinear: ResolvedNonLinear) : NonLinearState(resolvedNonLinear)

    /**
     * The only subtype with extra data: the ErrorCode that describes the failure.
     */
    class Failed(resolvedNonLinear: ResolvedNonLinear, errorCode: ErrorCode) : NonLinearState(resolvedNonLinear) {
        @get:JvmName("getErrorCode")
        val errorCode: ErrorCode = errorCode
    }
}
