/*
 * Error consumer that logs each Throwable under the RemoteConfig tag.
 */
package com.zenvitec.lib.config

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object LogError : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.e("RemoteConfig", "error", t)
    }
}
