/*
 * Player events that report what happened to a companion ad (loaded, ready, shown or clicked),
 * each carrying the resolved companion; a failure carries an ErrorCode and may have no companion.
 */
package com.naver.ads.video.player

import app.video.ads.ErrorCode
import com.naver.ads.video.vast.ResolvedCompanion

internal sealed class CompanionResult : PlayerEvent {
    class CompanionLoaded(val companion: ResolvedCompanion) : CompanionResult()
    class CompanionReady(val companion: ResolvedCompanion) : CompanionResult()
    class CompanionShown(val companion: ResolvedCompanion) : CompanionResult()
    class CompanionClicked(val companion: ResolvedCompanion) : CompanionResult()
    class CompanionFailed(val companion: ResolvedCompanion?, val errorCode: ErrorCode) : CompanionResult()
}
