/*
 * Rx consumer that drops each Boolean it gets, since the polling stream runs only for its side
 * effects.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import io.reactivex.functions.Consumer

internal class IgnoreResultConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }

    companion object {
        val IGNORE_RESULT = IgnoreResultConsumer()
    }
}
