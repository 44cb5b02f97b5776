package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.delay

class CleanerDetailFragment {

    internal class FragmentArgumentsProvider(private val fragment: Fragment) :
        () -> android.os.Bundle {
        /**
         * Throws when the fragment was created without arguments.
         */
        override fun invoke(): android.os.Bundle = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }

    internal class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Item 0 takes 3 spans, every other item 1.
            return if (position == 0) 3 else 1
        }
    }


    internal class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 3 else 1
        }
    }

    /**
     * Steps the bar 0..total-1 every 2 ms, then sets total; e.g. 50 gives 0..49, then 50. If total
     * is zero or less, the bar stays visible.
     */
    private suspend fun updateProgress(total: Int) {
        for (i in 0 until total) {
            delay(2)
            progressBar()?.progress = i
            if (i == total - 1) {
                progressBar()?.progress = total
                delay(100)
                progressBar()?.visibility = View.INVISIBLE
                lineView()?.visibility = View.VISIBLE
            }
        }
    }

}
