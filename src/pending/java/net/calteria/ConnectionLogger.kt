/*
 * Tags each log line for one connection with a prefix built once from protocol, ip and port, then
 * passes it to VpnLog. The secondary constructors take int addresses through NetUtils.intToIp and
 * short ports through the unsigned-short constructor, and all of them end at the primary one.
 * Every logging method checks one flag shared by all instances, so nothing is written until
 * setEnabled(true) is called. The Format variants call String.format only when values are given.
 */
package net.calteria

import app.logging.VpnLog
import packet.Protocol
import session.Session

class ConnectionLogger(protocol: Protocol, ip: String, port: Int) {
    private val prefix = "[" + protocol.name + "][" + ip + ":" + port + "]"

    /**
     * Short ports are read unsigned, so -1 logs as port 65535.
     */
    constructor(protocol: Protocol, ip: String, port0: Short):
            this(protocol, ip, NetUtils.unsignedShort(port0))

    /**
     * Goes through the Short constructor, so the port is still read as unsigned.
     */
    constructor(protocol: Protocol, ip: Int, port0: Short):
            this(protocol, NetUtils.intToIp(ip), port0)

    constructor(protocol: Protocol, ip: Int, port: Int):
            this(protocol, NetUtils.intToIp(ip), port)

    constructor(session: Session):
            this(session.protocol, session.ip, session.port)

    fun debug(msg: String) {
        if (enabled) {
            VpnLog.debug(prefix + msg)
        }
    }

    fun debugFormat(msg: String, vararg values: Any) {
        if (enabled) {
            // Formatting runs only after the enabled check, so a disabled logger never calls
            // String.format.
            VpnLog.debug(prefix + formatMessage(msg, *values))
        }
    }

    fun info(msg: String) {
        if (enabled) {
            VpnLog.info(prefix + msg)
        }
    }

    fun error(msg: String, throwable: Throwable) {
        if (enabled) {
            VpnLog.error(prefix + msg, throwable)
        }
    }

    fun warn(msg: String) {
        if (enabled) {
            VpnLog.warn(prefix + msg)
        }

    }

    fun warnFormat(msg: String, vararg values: Any) {
        if (enabled) {
            VpnLog.warn(prefix + formatMessage(msg, *values))

        }
    }

    fun verbose(msg: String) {
        if (enabled) {
            VpnLog.verbose(prefix + msg)

        }
    }


    fun verboseFormat(msg: String, vararg values: Any) {
        if (enabled) {
            VpnLog.verbose(prefix + formatMessage(msg, *values))

        }
    }

    /**
     * With no values, msg is passed through unformatted, so a literal % in it needs no escaping.
     */
    private fun formatMessage(msg: String, vararg values: Any): String {
        return if (values.isEmpty()) msg else String.format(msg, *values)
    }

    companion object {
        /**
         * Shared by every instance and false until setEnabled(true) is called, so nothing is
         * logged by default.
         */
        private var enabled: Boolean = false

        /**
         * The flag lives in the companion object, so changing it affects every existing and future
         * instance at once.
         */
        fun setEnabled(enabled: Boolean) {
            ConnectionLogger.enabled = enabled
        }

        val isEnabled: Boolean
            get() = enabled
    }
}
