/*
 * Completion action for the click-beacon request; it does nothing when the request succeeds.
 */
package com.zenvitec.buzzvideo.middlewares

import io.reactivex.functions.Action

internal object ClickBeaconsSuccessAction: Action {
    override fun run() {
    }
}
