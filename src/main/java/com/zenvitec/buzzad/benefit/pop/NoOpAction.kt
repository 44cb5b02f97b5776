/*
 * An RxJava Action whose run does nothing, for ignoring a completion signal.
 */
package com.zenvitec.buzzad.benefit.pop

import io.reactivex.functions.Action

internal object NoOpAction : Action {
    override fun run() {

    }
}
