/*
 * Logs every Throwable it receives under the VideoPlayManager tag, through one shared instance
 * used as an Rx error consumer.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.lib.BuzzLog

import io.reactivex.functions.Consumer

/**
 * Logs errors raised by the scheduled auto-play.
 */
internal class ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        BuzzLog.e("VideoPlayManager", throwable)
    }

    companion object {
        val instance = ErrorLogger()
    }
}
