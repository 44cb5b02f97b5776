/*
 * Data-class bus event carrying a PopIconState, so two events with equal states compare equal.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class PopControlServicePopIconState(
    val state: PopIconState
) : RxEvent()
