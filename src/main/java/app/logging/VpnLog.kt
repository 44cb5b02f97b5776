/*
 * Forwards log calls to its own Logger delegate, set apart from AppLog's, under a category that
 * defaults to VPN_HTTP; null messages become "(none message)".
 */
package app.logging

import app.detect.LogCategory

object VpnLog  {

    private val enabled = false
    var delegate: Logger? = null
    /**
     * Mutable, so reassigning it retags every later call from this object.
     */
    var category: LogCategory = LogCategory.VPN_HTTP

    /**
     * Reports the fixed enabled flag, which is always false.
     */
    val isEnabled: Boolean
        get() = enabled

    fun info(s: String?) {
            delegate?.info(category, s ?: "(none message)")

    }

    fun debug(s: String?) {
        delegate?.debug(category, s ?: "(none message)")
    }

    fun error(s: String?, throwable: Throwable)  {
            delegate?.error(category, s ?: "(none message)", throwable)
    }

    fun verbose(s: String?) {
            delegate?.verbose(category, s ?: "(none message)")

    }

    fun warning(s: String?) {
            delegate?.warning(category, s ?: "(none message)")
    }

    fun logThrowable(throwable: Throwable) {
            delegate?.logThrowable(category, throwable.message ?: "(none message)", throwable)
    }

}
