/*
 * Callback for signal collection: a signals string, or an error message.
 */
package com.naver.gfpsdk.provider

interface SignalListener {
    fun onSuccess(signals: String)

    fun onFailure(error: String)
}
