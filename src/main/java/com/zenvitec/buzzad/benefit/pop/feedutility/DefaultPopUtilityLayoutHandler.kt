package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The default utility strip: it has nothing to show, so it is hidden. */
open class DefaultPopUtilityLayoutHandler(context: Context) : PopUtilityLayoutHandler(context) {
    override fun onLayoutCreated(utilityLayout: FrameLayout) {
        utilityLayout.visibility = View.GONE
    }
}
