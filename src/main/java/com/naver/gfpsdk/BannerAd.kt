/*
 * Banner ad view that passes its context and AdParam, with an optional AdMediator, to
 * BannerAdViewBase and builds its mutable parameter from bannerAdOptions.
 */
package com.naver.gfpsdk

import android.content.Context
import ad.omid.BannerAdMutableParam

/**
 * A banner ad created with a Context and an [AdParam].
 */
class BannerAd : BannerAdViewBase {

    constructor(
        context: Context,
        adParam: AdParam,
    ) : super(context, adParam)

    internal constructor(
        context: Context,
        adParam: AdParam,
        adMediator: AdMediator<*, *>,
    ) : super(
        context,
        adParam,
        adMediator,
    )

    override fun getMutableParam(): BannerAdMutableParam {
        // The second argument is always null here.
        return BannerAdMutableParam(
            bannerAdOptions,
            null,
        )
    }
}
