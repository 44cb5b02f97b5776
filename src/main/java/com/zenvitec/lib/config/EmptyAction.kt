package com.zenvitec.lib.config

import g.b.w0.Action

/**
 * No-op completion callback for the update started in init.
 */
internal object EmptyAction : Action {
    override fun run() { }
}
