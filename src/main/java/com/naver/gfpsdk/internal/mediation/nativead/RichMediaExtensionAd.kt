/*
 * Builds and renders rich-media extension ads inside a native ad's media view. The companion's
 * create runs off the main thread: it maps the extension's type code to a spec class, instantiates
 * that class by reflection, blocks until the extension resource loads, and passes the result to
 * the spec's creator. render asks the subclass's view factory for a view. It wires that view's
 * click-through and expandable events to overridable hooks and puts the view's container into the
 * media view. destroy clears the stored click handler, lets subclasses free their resources, and
 * then drops the view.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.ListUtils
import com.naver.gfpsdk.internal.mediation.nda.NativeAdLoader
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.ExpandableAd
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.mediation.nda.R as NdaResources
import java.lang.reflect.InvocationTargetException
import ad.omid.TrackingRequests

internal abstract class RichMediaExtensionAd<TMediaExtensionView : NdaImageHolder>(
    resolvedAd: NativeAdAssets
) : MediaRenderer(
    resolvedAd,
    MediaRenderer.ResolvedObservationCondition.Percentage(percent = 50)
) {

    /**
     * Set only when render gets a view back from the factory, so it is null before render and
     * again after destroy.
     */
    var mediaExtensionView: TMediaExtensionView? = null
        private set
    private var clickHandler2: ClickHandler? = null

    final override val resolvedStatus: AdType
        get() = AdType.RICH_MEDIA

    final override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        // Base rendering runs first, so its state is in place before the factory builds the view.
        super.render(context, renderingOptions, callback)
        clickHandler2 = renderingOptions.clickHandler
        createViewFactory().createView(
            context,
            renderingOptions.mediaExtensionRenderingOptions,
            object : NdaExpandableAdListener {
                override fun onRender(view: View, resource: NdaAdInfo) {
                    // Without a link, no click listener is attached. The curl and furl lists are
                    // merged into one candidate list, and if that list is empty the method returns
                    // without a listener.
                    val creative = resource.link ?: return
                    (
                        ListUtils.merge(
                            creative.curl,
                            creative.furl
                        )
                            .takeIf { list -> list.isNotEmpty() } ?: return
                        ).let { clickThroughs ->
                        view.setOnClickListener {
                            // Trackers fire and onAdClicked is reported only when opening one of
                            // the click-throughs returns true, so a failed open records nothing.
                            if (clickHandler.openClickThrough(
                                    it.context,
                                    *clickThroughs.toTypedArray()
                                )
                            ) {
                                TrackingRequests.trackAll(creative.trackers)
                                onAdClicked()
                            }
                        }
                    }
                }

                override fun onExpand(context: Context, event: String) {
                    onMediaEvent(context, event)
                }

                override fun onExpandableAdEvent(event: ExpandableAd) {
                    handleExpandableAdEvent(event)
                }
            }
        ).apply {
            // The view is stored before its container is attached and before onViewReady runs.
            mediaExtensionView = this
            containerView.let { backplateView ->
                backplateView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                backplateView.contentDescription =
                    backplateView.resources.getString(NdaResources.string.gfp__ad__native_image_ad_desc)
                // The media view is cleared first, so a repeated render leaves a single container
                // attached instead of stacking them.
                renderingOptions.mediaView.removeAllViews()
                renderingOptions.mediaView.addView(backplateView)
            }

            // If the election badge entry is absent, the nullable cast sets imageView to null.
            imageView =
                renderingOptions.imageBadgeViews[AdConfig.NativeAssets.Election.ELECTION.key()] as ImageView?

            onViewReady(this)
        }
    }

    protected abstract fun createViewFactory(): ViewCreator<TMediaExtensionView>
    protected open fun onViewReady(mediaExtensionView: TMediaExtensionView) {
    }

    protected open fun onMediaEvent(context: Context, event: String) {
    }

    protected open fun handleExpandableAdEvent(event: ExpandableAd) {
    }

    /**
     * Order matters here: base teardown runs, the click handler is cleared, and subclasses release
     * resources while mediaExtensionView is still set. Only after that is the view dropped.
     */
    final override fun destroy() {
        super.destroy()
        clickHandler2 = null
        onReleaseResources()
        mediaExtensionView = null
    }

    protected open fun onReleaseResources() {
    }

    interface AdCreator<TMediaExtensionView : NdaImageHolder> {
        fun createAd(resolvedAd: NativeAdAssets): RichMediaExtensionAd<TMediaExtensionView>
    }

    interface ViewCreator<TMediaExtensionView : NdaImageHolder> {
        fun createView(
            context: Context,
            renderingOptions: MediaExtensionRenderingOptions,
            listener: NdaExpandableAdListener,
        ): TMediaExtensionView
    }

    /**
     * Groups tracker URL sets, per-event request builders and string-keyed resource options.
     */
    internal interface RenderingConfig {
        val impressionTrackers: Set<String>
        val clickTrackers: Set<String>
        val eventTrackers: Map<String, List<RequestBuilder2>>
        val viewabilityTrackers: Set<String>
        val errorTrackers: Set<String>
        val resourceMap: Map<String, VideoRequestOptions>
    }

    companion object {
        /**
         * Creates media extension ad based on [AdConfig.NativeAssets]
         * and return [RichMediaExtensionAd].
         *
         * **IMPORTANT**: Because of the block point, it must use [create] method on the background thread.
         *
         * @param mediaExtension media extension data
         * @return [RichMediaExtensionAd]
         * @throws IllegalStateException if couldn't find matching resource
         */
        @JvmStatic
        @androidx.annotation.WorkerThread
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun create(mediaExtension: AdConfig.NativeAssets): RichMediaExtensionAd<out NdaImageHolder> {

            // The main thread is rejected because awaitResult below blocks until loading
            // completes.
            Preconditions.checkNotMainThread()

            // An unknown type code makes fromCode return null, which falls through to the
            // IllegalStateException.
            MediationConfigType.fromCode(mediaExtension.type)?.let { mediaExtensionAdSpec ->
                val configuration = Class.forName(mediaExtensionAdSpec.className)
                    .asSubclass(NdaAdSpec::class.java)
                    .getDeclaredConstructor()
                    .newInstance()
                // The instantiated spec supplies both the creator used below (adType) and the
                // request passed to the loader (adSource).
                val adCreator = configuration.adType
                val renderingConfigRequest = configuration.adSource
                // Blocks until the load finishes, and checkNotNull rejects a null result before
                // createAd receives it.
                return adCreator.createAd(
                    Preconditions.checkNotNull(
                        DeferredUtils.awaitResult(
                            NativeAdLoader.loadMediaExtension(
                                mediaExtension,
                                renderingConfigRequest
                            )
                        )
                    )
                )
            } ?: throw IllegalStateException("Not found available MediaExtensionAdConfiguration.")
        }
    }
}
