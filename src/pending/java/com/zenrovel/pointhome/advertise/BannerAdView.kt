/*
 * Requests a banner ad through BannerAdLoader and shows the loaded view inside this layout's
 * banner frame. adCashInit stores an app key setting, and loadAd hands it to the loader only if
 * adCashInit ran first. The loader's callbacks are logged and passed on to the optional
 * onAdLoaded, onAdClicked and onAdFailed lambdas. The pause, resume and destroy calls reach the
 * loader created by the latest loadAd call.
 */
package com.zenrovel.pointhome.advertise

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.cashblock.unit.adcash.AdError
import com.zenrovel.cashblock.unit.adcash.AppKeySetting
import com.zenrovel.cashblock.unit.adcash.BannerAdSize
import com.zenrovel.cashblock.unit.adcash.loader.BannerAdLoader
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.databinding.PhBannerAdViewBinding
import com.zenrovel.pointhome.repository.PointHomeServiceData
import com.zenrovel.pointhome.view.base.BaseFrameLayout

internal class BannerAdView constructor(
	context: Context, attrs: AttributeSet? = null
) : BaseFrameLayout<PhBannerAdViewBinding>(context, attrs) {
	companion object {
		const val NAME = "BannerAdView"
	}

	private var appKeySetting: AppKeySetting? = null
	private var bannerLoader: BannerAdLoader? = null
	var onAdLoaded: ((View, BannerAdSize) -> Unit)? = null
	var onAdClicked: (() -> Unit)? = null
	var onAdFailed: ((AdError) -> Unit)? = null

	fun adCashInit(serviceData: PointHomeServiceData) {
		// Kept in a field so a later loadAd can apply it to its loader.
		appKeySetting = AppKeySetting(serviceData.appID, serviceData.appSecret, true)
	}

	internal fun loadAd(sectionID: ADEntity) {
		val bannerListener = object : BannerAdLoader.BannerListener {
			override fun onLoaded(adView: View, size: BannerAdSize) {
				LogTracer.i { "BannerAdView -> AdCashCallback -> onSuccess()" }
				// Clears any earlier ad so the frame holds only the newest view.
				binding.avtBannerFrame.removeAllViews()
				binding.avtBannerFrame.addView(adView)
				binding.avtBannerFrame.visibility = VISIBLE
				onAdLoaded?.invoke(adView, size)
			}

			override fun onClicked() {
				LogTracer.i { "BannerAdView -> AdCashCallback -> onClicked()" }
				onAdClicked?.invoke()
			}

			override fun onFailed(error: AdError) {
				LogTracer.e { "BannerAdView -> AdCashCallback -> onFailed($error)" }
				onAdFailed?.invoke(error)
			}
		}
		// Each call builds a new loader and overwrites this field, so lifecycle calls reach only
		// the latest loader.
		bannerLoader = BannerAdLoader(context, sectionID.placementId, sectionID.adSize, bannerListener)
		this.appKeySetting?.let { bannerLoader?.setAppKeySetting(it) }
		bannerLoader?.requestAd()
	}

	/**
	 * Does nothing before loadAd, because the loader is still null.
	 */
	internal fun onDestroy() {
		LogTracer.d { "BannerAdView -> release()" }
		bannerLoader?.onDestroy()
	}

	internal fun onPause() {
		LogTracer.d { "BannerAdView -> onPause()" }
		bannerLoader?.onPause()
	}

	internal fun onResume() {
		LogTracer.d { "BannerAdView -> onResume()" }
		bannerLoader?.onResume()
	}
}
