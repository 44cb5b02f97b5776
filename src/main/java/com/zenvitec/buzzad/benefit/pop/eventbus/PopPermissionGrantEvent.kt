/*
 * Bus event for a granted pop permission, carrying a showFeed flag.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

class PopPermissionGrantEvent @JvmOverloads constructor(val showFeed: Boolean = false) : RxEvent()
