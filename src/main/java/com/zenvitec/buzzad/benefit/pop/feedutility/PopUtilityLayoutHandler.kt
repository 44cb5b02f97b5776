package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context
import android.widget.FrameLayout

/** Fills the utility strip of the Pop screen (PopConfig names the class; it takes a Context). */
abstract class PopUtilityLayoutHandler(protected val context: Context) {
    abstract fun onLayoutCreated(utilityLayout: FrameLayout)
}
