/*
 * Forwards verbose, debug, info, warn, error and wtf calls, each with or without a Throwable, to
 * matching methods of b_2 and returns their Int result unchanged.
 */
package clog

import com.telvilia.ads.clog.b_2

/**
 * Being internal, this object is visible only within its own module.
 */
internal object ClogLogger {

    fun verbose(tag: String?, msg: String): Int {
        return b_2.a(tag, msg)
    }

    fun verbose(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.b(tag, msg, e)
    }

    fun debug(tag: String?, msg: String): Int {
        return b_2.c(tag, msg)
    }

    fun debug(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.d(tag, msg, e)
    }

    fun info(tag: String?, msg: String): Int {
        return b_2.g(tag, msg)
    }

    fun warn(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.j(tag, msg, e)
    }

    fun warn(tag: String?, msg: String): Int {
        return b_2.i(tag, msg)
    }

    fun error(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.m(tag, msg, e)
    }

    fun error(tag: String?, msg: String): Int {
        return b_2.l(tag, msg)
    }

    fun info(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.h(tag, msg, e)
    }

    fun wtf(tag: String?, msg: String): Int {
        return b_2.n(tag, msg)
    }

    fun wtf(tag: String?, msg: String, e: Throwable?): Int {
        return b_2.o(tag, msg, e)
    }

    /**
     * Unlike the other methods, this one takes no message, only a tag and a throwable.
     */
    fun log(tag: String?, e: Throwable?): Int {
        return b_2.p(tag, e)
    }
}
