/*
 * A FrameLayout that hosts ad media above an internal container holding a blur image and a dim
 * layer. The container is always kept as a child, and removeView and removeAllViews preserve it.
 * When media children are present, the view sizes itself from them. It then forces the container
 * and any children tagged FOLLOW_MEDIA_VIEW_SIZE_TAG to that same size. setDrawable turns the blur
 * background and dim on; clear turns them off.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.util.measureExactly

internal class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
        NdaDrawableHolder {

    /**
     * Added first in init, so it stays beneath all media views added later.
     */
    private val container: FrameLayout = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val blurImageView: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val overlayView = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    init {
        container.addView(blurImageView)
        container.addView(overlayView)
        addView(container)
    }

    override fun setDrawable(blurDrawable: Drawable) {
        blurImageView.setImageDrawable(blurDrawable)
        // The dim alpha is 255 * 0.5 = 127.5, truncated to 127, over black.
        overlayView.setBackgroundColor(Color.argb((255f * COLOR_DIM_OPACITY).toInt(), 0, 0, 0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the container is the only child, default FrameLayout measuring applies.
        if (childCount == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // measure children
            var mediaViewWidth = 0
            var mediaViewHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // The container and tagged children are skipped so they never affect the computed
                // size.
                if (child == container || child.tag == FOLLOW_MEDIA_VIEW_SIZE_TAG) continue
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val (childWidth, childHeight) = child.measuredWidth to child.measuredHeight
                // The size is the largest resolved size among the media children; width is also at
                // least the suggested minimum. Example: children of 200x100 and 300x50 under
                // UNSPECIFIED specs give 300x100.
                mediaViewWidth = resolveSize(suggestedMinimumWidth.coerceAtLeast(childWidth), widthMeasureSpec).coerceAtLeast(mediaViewWidth)
                mediaViewHeight = resolveSize(childHeight, heightMeasureSpec).coerceAtLeast(mediaViewHeight)
            }
            // measure followMediaViewSizeChildren
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.tag == FOLLOW_MEDIA_VIEW_SIZE_TAG) {
                    child.measureExactly(mediaViewWidth, mediaViewHeight)
                }
            }
            // measure container
            container.measureExactly(mediaViewWidth, mediaViewHeight)
            // setMeasuredDimension
            setMeasuredDimension(mediaViewWidth, mediaViewHeight)
        }
    }

    /**
     * super.addView is called directly to put the container back right after clearing.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(container) // keep container as the bottom view
    }

    /**
     * Requests to remove the container are silently ignored. Any other view is removed normally.
     */
    override fun removeView(view: View?) {
        if (container != view) {
            super.removeView(view)
        }
    }

    /**
     * Only the blur and dim content is reset; the container stays in place for the next
     * setDrawable.
     */
    override fun clear() {
        blurImageView.setImageDrawable(null)
        overlayView.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        private const val COLOR_DIM_OPACITY = 0.5f
        /**
         * The tag is public so renderers can mark overlays that should follow the media size.
         */
        const val FOLLOW_MEDIA_VIEW_SIZE_TAG = "follow_media_view_size"
    }
}
