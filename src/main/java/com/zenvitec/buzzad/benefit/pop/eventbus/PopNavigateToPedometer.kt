/*
 * Payload-free bus event; its type alone marks navigation to the pedometer.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PopNavigateToPedometer : RxEvent()
