/*
 * A slots view that inflates a layout with a grid, a recycler view and a right-edge gradient image
 * whose drawable matches the resolved dark or light theme. After each measure, the gradient is
 * hidden when the view is at least 550 dp wide; otherwise it is sized to the view's height, with a
 * width of 0.625 times that height. The nested Factory lets SlotsView callers create it from a
 * context and theme.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.dpToPx
import ad.omid.getDrawable

internal class SmartChannelSlotsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, resolvedTheme: ThemeMode
) : SlotsView(context, attrs, defStyleAttr) {

    internal class Factory : SlotsView.SlotViewFactory {
        override fun create(context: Context, resolvedTheme: ThemeMode): SlotsView {
            return SmartChannelSlotsView(context, resolvedTheme = resolvedTheme)
        }
    }

    /**
     * Converted once at construction, so the pixel threshold follows the device density at that
     * time.
     */
    private val thresholdPx: Int = dpToPx(this, 550f)
    override val gridLayout: GridLayout
    override val recyclerView: RecyclerView
    private val rightGradient: ImageView
    private val aspectRatio = 0.625f

    init {
        inflate(context, R.layout.gfp__ad__smart_channel_slots_view, this)

        recyclerView = findViewById(R.id.gfp__ad__recycler_view)
        gridLayout = findViewById(R.id.gfp__ad__slot_grid_view)
        rightGradient = findViewById<ImageView>(R.id.gfp__ad__slot_right_gradient).also {
            it.setImageDrawable(getDrawable(this, resolvedTheme.isDarkMode(context).let { dark ->
                if (dark) R.drawable.gfp__ad__smartchannel_right_gradient_dark
                else R.drawable.gfp__ad__smartchannel_right_gradient_light
            }))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Checked after super.onMeasure, so measuredWidth and measuredHeight are this view's final
        // size.
        if (measuredWidth >= thresholdPx) {
            rightGradient.visibility = GONE
        } else {
            rightGradient.visibility = VISIBLE
            // Only the gradient is remeasured; this view's own size is unchanged. For example, a
            // measured height of 200 px gives a gradient 125 px wide and 200 px tall.
            ViewMeasurer.measureExactly(
                rightGradient, measuredHeight.times(aspectRatio).toInt(), measuredHeight
            )
        }
    }
}
