package com.telsarix.mobileurldetection.vpn.data.model

/** Listener for a state value (the detector's type, a failure result). */
fun interface StateHandler<T> {
    fun handle(value: T)
}
