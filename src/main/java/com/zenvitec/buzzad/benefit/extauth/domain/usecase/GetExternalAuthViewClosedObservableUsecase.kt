/*
 * Exposes as an Observable the RxBus stream of events announcing that the external auth view was
 * closed.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.RxBusEventExternalAuthClosed
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Observable

class GetExternalAuthViewClosedObservableUsecase(
    private val rxBus: RxBus
) {
    /**
     * Each call registers with the bus again for RxBusEventExternalAuthClosed and returns whatever
     * Observable the bus yields.
     */
    operator fun invoke(): Observable<RxBusEventExternalAuthClosed> {
        return rxBus.register(RxBusEventExternalAuthClosed::class.java)
    }
}
