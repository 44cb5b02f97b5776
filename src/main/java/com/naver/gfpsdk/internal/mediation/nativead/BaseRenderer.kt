/*
 * Base for renderers: render stores the caller's click handler and callback, and the show, click,
 * error and mute hooks become NdaAdEvent or error calls on that callback. Until render runs, and
 * after destroy, the callback is null, so the hooks do nothing. Events are built as small
 * immutable type-plus-data objects.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import androidx.annotation.CallSuper
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventType

internal abstract class BaseRenderer<TRenderingOptions : NdaClickable>(
    val resolvedAd: NativeAdAssets
) : NdaFullScreenAd<TRenderingOptions> {

    private var clickHandlerField: ClickHandler? = null

    var callback: NdaFullScreenAd.Callback2? = null
        private set

    @CallSuper
    override fun render(
        context: Context,
        renderingOptions: TRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        // A null handler here makes getClickHandler fall back to the SDK-wide handler.
        this.clickHandlerField = renderingOptions.clickHandler
        this.callback = callback
    }

    final override fun getClickHandler(): ClickHandler {
        return clickHandlerField ?: GfpSdk.sdkProperties.clickHandler
    }

    @CallSuper
    override fun show() {
        callback?.onAdEvent(createAdEvent(NdaAdEventType.LAZY_RENDER_MEDIA_FAILED))
    }

    @CallSuper
    override fun onAdClicked() {
        callback?.onAdEvent(createAdEvent(NdaAdEventType.AD_CLICKED))
    }

    @CallSuper
    override fun onAdError(error: GfpError) {
        callback?.onAdError(error)
    }

    @CallSuper
    override fun onAdMuted() {
        callback?.onAdEvent(createAdEvent(NdaAdEventType.AD_MUTED))
    }

    @CallSuper
    override fun destroy() {
        callback = null
    }

    /**
     * With no extra, the event carries an empty map rather than null.
     */
    fun createAdEvent(
        type: NdaAdEventType,
        extra: Map<String, String> = mapOf()
    ): NdaAdEvent {
        return AdEvent2(type = type, data = extra)
    }

    private class AdEvent2(
        private val type: NdaAdEventType,
        private val data: Map<String, String>
    ) : NdaAdEvent {
        override fun getType() = type

        override fun getData() = data
    }
}
