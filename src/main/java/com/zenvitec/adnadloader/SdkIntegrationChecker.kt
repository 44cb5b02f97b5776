/*
 * Reports whether each ad network's SDK can be used in this build on this device. Each check
 * combines an API-level gate from the shared POSSIBLE_SDK_FOR_BUILD_VERSION set with class lookups
 * for the network's BuildConfig and for one SDK class. Any failure during a check is logged at
 * debug level and turned into false, so callers such as the banner factory get a plain boolean and
 * no exception.
 */
package com.zenvitec.adnadloader

import android.os.Build
import com.zenvitec.lib.BuzzLog
import com.zenvitec.mediation.adfit.BuildConfig as AdFitBuildConfig
import com.zenvitec.mediation.five.BuildConfig as FiveBuildConfig
import com.zenvitec.mediation.igaworks.BuildConfig as IgaworksBuildConfig
import com.zenvitec.mediation.outbrain.BuildConfig as OutbrainBuildConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.igaworks.ssp.part.banner.IgawBannerAd
import com.igaworks.ssp.part.nativead.IgawNativeAd
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.na.AdFitNativeAdView
import com.outbrain.OBSDK.Outbrain

class SdkIntegrationChecker {
    /**
     * Referencing the BuildConfig class, or resolving a name with Class.forName, throws when that
     * module or SDK is absent from the build. The && chain stops at a false set lookup, so an
     * excluded API level skips the forName calls.
     */
    fun hasFiveBannerIntegrated(): Boolean {
        return try {
            FiveBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(FIVE_BANNER)
                    && Class.forName(it.name) != null
                    && Class.forName(FiveAdCustomLayout::class.java.name) != null
            }
        } catch (t: Throwable) {
            // Throwable is caught because a class missing at runtime can surface as
            // NoClassDefFoundError, an Error that a catch of Exception would not stop.
            BuzzLog.d("SdkIntegrationChecker", "FIVE is not integrated.")
            false
        }
    }

    fun hasAdFitIntegrated(): Boolean {
        return try {
            AdFitBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_NATIVE)
                    && Class.forName(it.name) != null
                    && Class.forName(AdFitNativeAdView::class.java.name) != null
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", "ADFIT_NATIVE is not integrated.")
            false
        }
    }

    /**
     * Membership is tested with the ADFIT_NATIVE key, as in hasAdFitIntegrated, so the two AdFit
     * checks share one gate and differ only in the view class probed.
     */
    fun hasAdFitBannerIntegrated(): Boolean {
        return try {
            AdFitBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_NATIVE)
                    && Class.forName(it.name) != null
                    && Class.forName(BannerAdView::class.java.name) != null
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", "ADFIT is not integrated.")
            false
        }
    }

    fun hasIgaworksBannerIntegrated(): Boolean {
        return try {
            IgaworksBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(IGAWORKS_BANNER)
                    && Class.forName(it.name) != null
                    && Class.forName(IgawBannerAd::class.java.name) != null
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", IGAWORKS_BANNER + " is not integrated.")
            false
        }
    }

    fun hasIgaworksNativeIntegrated(): Boolean {
        return try {
            IgaworksBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(IGAWORKS_NATIVE_BANNER)
                    && Class.forName(it.name) != null
                    && Class.forName(IgawNativeAd::class.java.name) != null
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", IGAWORKS_NATIVE_BANNER + " is not integrated.")
            false
        }
    }

    fun hasOutbrainIntegrated(): Boolean {
        return try {
            OutbrainBuildConfig::class.java.let {
                POSSIBLE_SDK_FOR_BUILD_VERSION.contains(OUTBRAIN_NATIVE)
                    && Class.forName(it.name) != null
                    && Class.forName(Outbrain::class.java.name) != null
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", OUTBRAIN_NATIVE + " is not integrated.")
            false
        }
    }

    companion object {
        const val ADFIT_NATIVE = "ADFIT_NATIVE"
        const val ADFIT_BANNER = "ADFIT"
        const val FIVE_BANNER = "FIVE"
        const val OUTBRAIN_NATIVE = "OUTBRAIN"
        const val IGAWORKS_BANNER = "IGAW_BANNER"
        const val IGAWORKS_NATIVE_BANNER = "IGAW_NATIVE"

        /**
         * Built once when the companion initializes, from the running API level. For example, on
         * API 15 the set holds ADFIT_NATIVE, ADFIT, FIVE, IGAW_NATIVE and IGAW_BANNER but not
         * OUTBRAIN, which needs API 16.
         */
        val POSSIBLE_SDK_FOR_BUILD_VERSION: Set<String> = mutableSetOf<String>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                add(ADFIT_NATIVE)
                add(ADFIT_BANNER)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                add(OUTBRAIN_NATIVE)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                add(FIVE_BANNER)
            }

            // Both IGAW keys are added on every API level, so those two checks depend only on the
            // class lookups.
            add(IGAWORKS_NATIVE_BANNER)

            add(IGAWORKS_BANNER)
        }
    }
}
