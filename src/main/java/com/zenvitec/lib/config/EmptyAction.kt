/*
 * No-op RxJava Action used as a completion callback that does nothing.
 */
package com.zenvitec.lib.config

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() { }
}
