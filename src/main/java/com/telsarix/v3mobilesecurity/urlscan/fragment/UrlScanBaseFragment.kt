package com.telsarix.v3mobilesecurity.urlscan.fragment

import com.telsarix.v3mobilesecurity.urlscan.UrlScanActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment

/**
 * Base of the pages that UrlScanActivity's nav host shows. The toolbar's up button reaches a page
 * through handleBackPressed, which goes to the page's onBackPressed.
 */
open class UrlScanBaseFragment : BaseFragment<UrlScanActivity>() {
    fun hostActivity(): UrlScanActivity = getBaseActivity()

    fun getUrlScanActivity(): UrlScanActivity = getBaseActivity()

    open fun onBackPressed() {
        super.handleBackPressed()
    }

    override fun handleBackPressed() {
        onBackPressed()
    }
}
