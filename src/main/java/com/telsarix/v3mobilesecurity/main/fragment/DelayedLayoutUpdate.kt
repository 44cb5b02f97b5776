/*
 * Waits 500 ms in a coroutine, then raises the status card's elevation, hides the placeholder,
 * shows the bottom navigation and sets the target view to the fragment's targetHeight; if the
 * coroutine is cancelled during the delay, none of these updates happen.
 */
package com.telsarix.v3mobilesecurity.main.fragment

import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.telsarix.v3mobilesecurity.R
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.coroutines.delay

/**
 * 지연된 레이아웃 업데이트
 */
suspend fun delayedLayoutUpdate(
    cardSecurityStatus: CardView?,
    fragment: MainSafeFragment,
    placeholderContentLayout: ViewGroup?,
    bottomNavigation: BottomNavigationView?,
    targetView: View
) {
    delay(500L)
    cardSecurityStatus?.elevation = fragment.resources.getDimensionPixelOffset(R.dimen.cardElevation).toFloat()
    placeholderContentLayout?.visibility = View.INVISIBLE
    bottomNavigation?.visibility = View.VISIBLE
    val layoutParams = targetView.layoutParams
    layoutParams.height = fragment.targetHeight
    // Reassigning the edited params makes the view lay out again with the new height.
    targetView.layoutParams = layoutParams
}
