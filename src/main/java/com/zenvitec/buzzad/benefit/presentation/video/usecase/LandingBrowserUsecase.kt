/*
 * Opens a video ad's landing URL through the SDK's shared launcher and reports the outcome as an
 * Rx Completable. The campaign is read from the provider each time a LaunchInfo is built, so the
 * unit id and the attached ad or article reflect the provider's current campaign. Launcher
 * callbacks end the Completable: a successful landing or a hand-off to another app completes it,
 * and a failed landing errors it.
 */
package com.zenvitec.buzzad.benefit.presentation.video.usecase

import android.content.Context
import android.net.Uri

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Completable

internal class LandingBrowserUsecase(
    private val context: Context,
    private val nativeCampaignProvider: NativeCampaignProvider
) : com.zenvitec.buzzvideo.domain.LandingBrowserUsecase {
    /**
     * Supplies the campaign whose unit id and ad or article data go into each landing launch.
     */
    interface NativeCampaignProvider {
        fun provideNativeCampaign(): NativeCampaign
    }

    private fun buildLaunchInfo(landingUrl: String): LaunchInfo {
        val nativeCampaign = nativeCampaignProvider.provideNativeCampaign()
        val launchInfoBuilder =
            LaunchInfo.Builder(Uri.parse(landingUrl)).unitId(nativeCampaign.unitId)

        // Only NativeAd and NativeArticle add campaign content; any other NativeCampaign type
        // launches with just the URL and unit id.
        if (nativeCampaign is NativeAd) {
            launchInfoBuilder.ad(nativeCampaign.ad)
        } else if (nativeCampaign is NativeArticle) {
            launchInfoBuilder.article(nativeCampaign.article)
        }

        return launchInfoBuilder.build()
    }

    override fun landing(landingUrl: String): Completable {
        // Nothing runs until subscription; each subscription builds a fresh LaunchInfo and starts
        // a new launch.
        return Completable.create {
            BuzzAdBenefitBase.getInstance().launcher.launch(context, buildLaunchInfo(landingUrl), object : Launcher.LauncherEventListener {
                override fun onLandingSucceeded(launcher: Launcher, launchInfo: LaunchInfo) {
                    it.onComplete()
                }

                override fun onLandingFailed(
                    launcher: Launcher,
                    launchInfo: LaunchInfo,
                    errorCode: Launcher.Status
                ) {
                    // The failure status name becomes the error message so subscribers can tell
                    // failure kinds apart.
                    it.onError(IllegalStateException(errorCode.name))
                }

                // Opening another app counts as a finished landing, not as an error.
                override fun onOtherAppLaunched(launcher: Launcher, launchInfo: LaunchInfo) {
                    it.onComplete()
                }
            })
        }
    }
}
