/*
 * Renders an image ad into the media view of the rendering options. Construction requires a
 * main_image asset and IMAGE media type. Each render removes the image view and dim overlay from
 * the previous render and creates a new image view through the injected factory. While the image
 * loads, a blur overlay is shown; a load failure is reported as a LAZY_RENDER_MEDIA_FAILED event.
 * Previous views are tracked through weak references, so views already collected are simply
 * skipped.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.mediation.nativead.NdaMediaView.Companion.FOLLOW_MEDIA_VIEW_SIZE_TAG
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.ImageViewFactory
import java.lang.ref.WeakReference

/**
 * Represents an image ad, with main image being mandatory.
 *
 * @constructor Creates an instance of [NdaImageAd].
 * @param resolvedAd The ResolvedAd instance containing the ad content
 */
internal class NdaImageAd(resolvedAd: NativeAdAssets, internal val imageViewFactory: ImageViewFactory) :
    MediaRenderer(resolvedAd) {
    /**
     * The ratio is width over height of the main image's bitmap. For example, 1200x600 gives 2.0.
     */
    override val aspectRatio: Float
        get() = mainImage.let {
            val bitmap = it.image
            bitmap.width.toFloat() / bitmap.height
        }
    override val resolvedStatus: AdType
        get() = AdType.IMAGE

    /**
     * Construction fails through Preconditions.checkNotNull when the main image asset is absent.
     */
    private val mainImage: ImageResource = Preconditions.checkNotNull(
        resolvedAd.getImageAsset("main_image"),
        "Main image is required."
    )
    private val blurImage: ImageResource? = resolvedAd.getImageAsset("main_blur_image")
    private var blurOverlay: BlurOverlayView? = null

    private var imageViewRef: WeakReference<ImageView>? = null
    private var dimOverlayRef: WeakReference<View>? = null

    /**
     * Null when the optional blur asset is missing.
     */
    override val blurBackground: Drawable?
        get() = blurImage?.let { it.image.drawable }

    /**
     * Any media type other than IMAGE is rejected at construction.
     */
    init {
        val mediaType = resolvedAd.mediaType
        Preconditions.checkArgument(mediaType == AdConfig.MediaType.IMAGE, "Invalid media type. $mediaType")
    }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: NdaFullScreenAd.Callback2) {
        super.render(context, renderingOptions, callback)
        val group = renderingOptions.mediaView
        // Removing the earlier views keeps repeated renders from stacking image views and dim
        // overlays in the same group.
        imageViewRef?.get()?.let {
            group.removeView(it)
        }
        dimOverlayRef?.get()?.let {
            group.removeView(it)
        }
        imageViewFactory.createImageView(
            context,
            mainImage.image,
            object : ImageViewFactory.ImageRenderListener {
                // The blur overlay is added above the image view while the actual drawable is
                // still pending.
                override fun onImageLoaded(imageView: ImageView) {
                    blurOverlay =
                        BlurOverlayView(context, renderingOptions.resolvedTheme).also {
                            group.addView(
                                it
                            )
                        }
                }

                // The overlay is removed before the drawable is shown, so the loaded image becomes
                // visible.
                override fun onDrawableLoaded(imageView: ImageView, drawable: Drawable) {
                    blurOverlay?.let {
                        group.removeView(it)
                    }
                    imageView.setImageDrawable(drawable)
                }

                // The failure is only reported through the callback. The image view stays in the
                // group.
                override fun onLoadFailed(imageView: ImageView, errorMessage: String) {
                    val adEvent = createAdEvent(
                        NdaAdEvent.NdaAdEventType.LAZY_RENDER_MEDIA_FAILED
                    )
                    callback.onAdEvent(adEvent)
                }
            }
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            imageViewRef = WeakReference(this)
            contentDescription = resources.getString(R.string.gfp__ad__native_image_ad_desc)
            group.addView(this)
        }

        // The dim overlay is added after the image view, so it draws on top of it.
        if (renderingOptions.enableMediaOverlayDim) {
            val overlayView = View(context)
            // This tag makes NdaMediaView size this overlay to the media size instead of letting
            // it drive that size.
            overlayView.tag = FOLLOW_MEDIA_VIEW_SIZE_TAG
            overlayView.setBackgroundColor(Color.parseColor(OVERLAY_COLOR))
            overlayView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            dimOverlayRef = WeakReference(overlayView)
            group.addView(overlayView)
        }
    }

    /**
     * The blur overlay reference and the image view reference are dropped. The views themselves
     * are left in the group.
     */
    override fun destroy() {
        super.destroy()
        blurOverlay = null
        imageViewRef?.clear()
    }

    companion object {
        private const val OVERLAY_COLOR = "#05000000"
    }
}
