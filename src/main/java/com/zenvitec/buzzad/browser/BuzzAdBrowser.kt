package com.zenvitec.buzzad.browser

import android.content.Context
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment

/** The SDK's in-app browser: its fragment shows a landing page (the feed's CardViewLandingFragment). */
class BuzzAdBrowser private constructor() {

    fun getFragment(url: String?): Fragment = CardViewLandingFragment.newInstance(url.orEmpty())

    companion object {
        private val instance = BuzzAdBrowser()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context?): BuzzAdBrowser = instance
    }
}
