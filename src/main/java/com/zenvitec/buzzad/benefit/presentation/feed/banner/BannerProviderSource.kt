/*
 * Builds an SDK banner provider from the ad's network and placement id when subscribed. It emits
 * the provider, or an IllegalStateException naming the network if the factory returns null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class BannerProviderSource(val ad: Ad) : SingleOnSubscribe<SdkBannerProvider> {
    override fun subscribe(emitter: SingleEmitter<SdkBannerProvider>) {
        // The cast throws for other creative types, and Single.create routes that exception to
        // onError.
        val creaive = ad.creative as CreativeBannerSdk
        val bannerProvider = SdkBannerProviderFactory().create(
                AdnAdLoadData.Builder(creaive.adnNetwork, creaive.placementId)
                        .build())

        bannerProvider?.let {
            emitter.onSuccess(it)
        } ?: emitter.onError(IllegalStateException("Missing SDK: ${creaive.adnNetwork}"))
    }
}
