/*
 * Builds a rich-media ad from an ad response's markup and shows it through a MarkupAdRenderer. The
 * companion factory checks the markup, wraps it in the response's template when it is not a whole
 * HTML document, and checks the response size. It stores the result as the single markup resource
 * that the ad and its renderer share. The web view, its size and its container are read from the
 * renderer's web view controller on each access.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.Preconditions
import com.naver.ads.webview.AdWebViewSize
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.internal.AdInfo2
import java.util.regex.Pattern

internal class RichMediaMarkupAd(
    resolvedAd: NativeAdAssets,
    private val renderer: MarkupAdRenderer,
) : BaseMediationAd<MarkupAdRenderingOptions>(resolvedAd) {

    /**
     * Null whenever the renderer has no web view controller, and each getter below then returns
     * null as well.
     */
    val webRenderer: NdaAdWebView?
        get() = renderer.webViewController

    val nativeAdMediaInfo: AdSize2?
        get() = webRenderer?.sizeSpec

    override fun getRenderer(): NdaFullScreenAd<MarkupAdRenderingOptions> = renderer

    fun getAdView(): View? {
        return webRenderer?.getAdWebViewContainer()
    }

    fun pause() {
        webRenderer?.suspendBridge()
    }

    fun resume() {
        webRenderer?.pause()
    }

    companion object {
        const val SDK_INIT_CODE_PLACEHOLDER = "<!--{{SDK_INIT_CODE}}-->"
        const val BRIDGE_SCRIPT = "<script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
        const val ADM_PLACEHOLDER = "{{adm}}"
        const val PRIVACY_URL_PLACEHOLDER = "%%PRIV_URL%%"
        const val MUTE_URL_PLACEHOLDER = "%%MUTE_URL%%"
        /**
         * matches() must cover the whole string; the outer .* parts do not cross line breaks,
         * while [\s\S]+ spans lines between the tags.
         */
        private val HTML_PATTERN = Pattern.compile(".*<html[\\s\\S]+</html>.*")

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun create(adInfo: AdInfo2): RichMediaMarkupAd {
            // Null markup, or markup that is blank after trimming, fails the check.
            val originalMarkup = Preconditions.checkNotBlank(adInfo.adm?.trim(), "Ad Markup is blank.")
            val matcher = HTML_PATTERN.matcher(originalMarkup)
            // Markup that is not a whole HTML document is embedded into the template.
            val markup = if (matcher.matches()) originalMarkup else {
                val adChoice = adInfo.adChoice
                // Without adChoice, both URL placeholders are replaced by empty strings.
                val (privacyURL, muteURL) = if (adChoice != null) adChoice.privacyText to adChoice.muteText else "" to ""
                // The placeholders are replaced before the markup is inserted, so text inside the
                // markup is never scanned for them.
                Preconditions.checkNotBlank(adInfo.template, "Template is blank.")
                    .replace(SDK_INIT_CODE_PLACEHOLDER, BRIDGE_SCRIPT)
                    .replace(PRIVACY_URL_PLACEHOLDER, privacyURL)
                    .replace(MUTE_URL_PLACEHOLDER, muteURL)
                    .also {
                        Preconditions.checkArgument(
                            it.contains(ADM_PLACEHOLDER),
                            "Template has no target string for replacing adm."
                        )
                    }.replace(ADM_PLACEHOLDER, originalMarkup)
            }

            // Width and height must both be positive, so a size of 0 by 250 is rejected.
            val responseSize = Preconditions.checkNotNull(adInfo.responseSize, "Response size is null.").also {
                Preconditions.checkArgument(it.width > 0 && it.height > 0, "Invalid response size.")
            }

            val adResources = AdResources(
                resolvedMarkupResources = mutableMapOf(
                    "main_markup" to MarkupResource(
                        key = "main_markup",
                        markup = markup,
                        baseUrl = adInfo.baseUrl.orEmpty(),
                        responseSize = AdWebViewSize(responseSize.width, responseSize.height)
                    )
                )
            )

            // The ad and its renderer share one AdResources instance.
            return RichMediaMarkupAd(adResources, MarkupAdRenderer(adResources))
        }
    }
}
