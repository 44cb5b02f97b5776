/*
 * Completion action that logs an info message under the RemoteConfig tag.
 */
package com.zenvitec.lib.config

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Action

internal object LogSuccess : Action {
    override fun run() {
        BuzzLog.i("RemoteConfig", "update remote config successfully")
    }
}
