package com.zenvitec.buzzad.benefit.pop

import g.b.w0.a

/**
 * Does nothing when run; update() pairs it with a consumer that logs errors.
 */
internal object NoOpAction : a {
    override fun run() {

    }
}
