/*
 * Publishes a profile-view-closed event on the shared RxBus as a Completable, which is the
 * counterpart to the stream exposed by GetProfileViewClosedObservableUsecase.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.lib.rxbus.RxBus

import io.reactivex.Completable

class SetProfileViewClosedUsecase(private val rxBus: RxBus) {

    operator fun invoke(): Completable {
        // The event is published once for each subscription, and only when something subscribes,
        // after which the Completable completes.
        return Completable.create {
            rxBus.publish(
                RxBusEventProfileViewClosed()
            )
            it.onComplete()
        }
    }
}
