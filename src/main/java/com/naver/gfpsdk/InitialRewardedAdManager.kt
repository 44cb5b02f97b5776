/*
 * Adds nothing to BaseAd; it only forwards the context and initial AdParam.
 */
package com.naver.gfpsdk

import android.content.Context

internal class InitialRewardedAdManager(
    context: Context, initAdParam: AdParam
) : BaseAd(context, initAdParam)
