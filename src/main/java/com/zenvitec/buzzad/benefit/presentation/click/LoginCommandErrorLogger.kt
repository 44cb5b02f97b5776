/*
 * RxJava error consumer that logs any throwable under the LoginCommand tag. It serves as
 * LoginCommand's timer error handler.
 */
package com.zenvitec.buzzad.benefit.presentation.click

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object LoginCommandErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        BuzzLog.e("LoginCommand", e)
    }
}
