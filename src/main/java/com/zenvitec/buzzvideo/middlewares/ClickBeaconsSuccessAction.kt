package com.zenvitec.buzzvideo.middlewares

import g.b.w0.a

internal object ClickBeaconsSuccessAction: a {
    /**
     * Does nothing; a finished click-beacon request needs no follow-up.
     */
    override fun run() {
    }
}
