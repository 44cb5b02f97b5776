/*
 * Data-class bus event carrying the PopParams for a pop to show, with equality following those
 * params.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class PopControlServiceShowPop(
    val popParams: PopParams
) : RxEvent()
