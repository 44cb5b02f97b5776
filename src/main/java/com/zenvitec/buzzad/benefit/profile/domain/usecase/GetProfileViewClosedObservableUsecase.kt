/*
 * Exposes the RxBus stream of profile-view-closed events, so subscribers learn each time that
 * event is published.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.lib.rxbus.RxBus

import io.reactivex.Observable

class GetProfileViewClosedObservableUsecase(
    private val rxBus: RxBus
) {

    operator fun invoke(): Observable<RxBusEventProfileViewClosed> {
        return rxBus.register(RxBusEventProfileViewClosed::class.java)
    }
}
