/*
 * An AppBarLayout offset listener whose callback ignores every offset, so attaching it changes
 * nothing.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.google.android.material.appbar.AppBarLayout

internal object NoOpOffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}
}
