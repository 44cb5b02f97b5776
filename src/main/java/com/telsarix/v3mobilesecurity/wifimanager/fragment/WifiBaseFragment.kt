package com.telsarix.v3mobilesecurity.wifimanager.fragment

import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity

/**
 * Base of the Wi-Fi manager pages, hosted by WifiManagerActivity.
 */
open class WifiBaseFragment : BaseFragment<WifiManagerActivity>()
