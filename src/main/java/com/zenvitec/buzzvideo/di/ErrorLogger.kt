/*
 * Logs errors from the player event stream under the module's tag.
 */
package com.zenvitec.buzzvideo.di

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        BuzzLog.e(BuzzVideoModule.TAG, error)
    }
}
