package com.zenvitec.buzzvideo.middlewares

import g.b.w0.a

internal object LandingBeaconsSuccessAction: a {
    /**
     * Does nothing; a finished landing-beacon request needs no follow-up.
     */
    override fun run() {
    }
}
