/*
 * No-op RxJava error consumer that discards any Throwable, including null.
 */
package com.zenvitec.lib.config

import io.reactivex.functions.Consumer

internal object IgnoreError : Consumer<Throwable> {
    override fun accept(t: Throwable?) { }
}
