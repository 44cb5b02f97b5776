/*
 * Pages through full-size image previews with a ViewPager2 and reports page selections and item
 * taps through two replaceable lambdas. setup must run first, because notifyItemChanged and
 * setItemPosition both use the lateinit adapter.
 */
package com.telsarix.v3mobilesecurity.cleaner.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.telsarix.v3mobilesecurity.cleaner.adapter.ImagePreviewAdapter
import app.ui.binding.PagerBinding
import app.cleaner.storage.TreeItem

class CleanerImageDetailTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: PagerBinding

    private lateinit var adapter: ImagePreviewAdapter
    /**
     * Receives each page index that ViewPager2 reports as selected, whether it came from a swipe
     * or from setItemPosition.
     */
    var onPositionChangeListener: (Int) -> Unit = {}
    var onItemClickListener: (Int) -> Unit = {}

    private fun notifyItemClick(index: Int) = onItemClickListener.invoke(index)

    init {
        binding = PagerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setup(
        position: Int,
        isFullScreen: () -> Boolean,
        getBodiesFunc: () -> List<TreeItem>
    ) {
        adapter = ImagePreviewAdapter(isFullScreen, getBodiesFunc, this::notifyItemClick)
        binding.viewPager.adapter = adapter
        // Jumps without animation, so the first page shows right away.
        binding.viewPager.setCurrentItem(position, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) = onPositionChangeListener.invoke(position)
        })
    }

    fun notifyItemChanged(index: Int) {
        adapter.notifyItemChanged(index)
    }

    /**
     * Clamps the target into range before animating. With 5 items, 7 becomes 4 and -3 becomes 0.
     */
    fun setItemPosition(position: Int) {
        var setPos = position

        if (adapter.itemCount <= position) {
            setPos = adapter.itemCount - 1
        } else if (position < 0) {
            setPos = 0
        }

        binding.viewPager.setCurrentItem(setPos, true)
    }
}
