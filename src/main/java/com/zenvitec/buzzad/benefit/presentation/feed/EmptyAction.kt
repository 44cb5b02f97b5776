/*
 * Rx action that does nothing, for subscriptions needing no completion handling.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
        // no-op
    }
}
