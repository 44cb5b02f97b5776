package com.telsarix.mobileurldetection.vpn.data.model

/** Listener told when the detector has stopped. */
fun interface StopHandler {
    fun onStop()
}
