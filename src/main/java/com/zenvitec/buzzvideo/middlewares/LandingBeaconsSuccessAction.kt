/*
 * Completion action for the landing-beacon request; it does nothing when the request succeeds.
 */
package com.zenvitec.buzzvideo.middlewares

import io.reactivex.functions.Action

internal object LandingBeaconsSuccessAction: Action {
    override fun run() {
    }
}
