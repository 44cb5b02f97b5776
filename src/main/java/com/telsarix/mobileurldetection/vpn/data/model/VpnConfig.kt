/*
 * Builds a VpnConfig through staged builders. VpnBuilderFactory fixes the LogCategory and the file
 * and port. TypedVpnBuilder then demands a NotificationConfig through withNotification, and
 * VpnConfigBuilder adds allowed applications and DNS servers before build(). The accessibility
 * path skips these stages and builds a config at once.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import android.content.Context
import app.detect.LogCategory
import java.io.File

class VpnConfig(
    val context: Context,
    val type: LogCategory,
    val file: File? = null,
    val port: Int = -1,
    val vpnNotification: NotificationConfig,
    val allowedApplications: MutableList<String> = ArrayList(),
    val dnsServers: MutableList<String> = ArrayList(),
    val callback: ((FailureResult) -> Unit)? = null
) {
    /**
     * newVpnDomainBuilder and newHttpBuilder set port to 1 and pass no file; newBuilder leaves
     * port at -1 unless one is given.
     */
    class VpnBuilderFactory(private val context: Context) {
        fun newBuilder(type: LogCategory, file: File? = null, port: Int = -1): TypedVpnBuilder {
            return TypedVpnBuilder(context, type, file, port)
        }

        fun newVpnDomainBuilder(): TypedVpnBuilder {
            return TypedVpnBuilder(context, LogCategory.VPN_DOMAIN, port = 1)
        }

        fun newHttpsBuilder(): HttpsVpnBuilder {
            return HttpsVpnBuilder(context)
        }

        fun newHttpBuilder(): TypedVpnBuilder {
            return TypedVpnBuilder(context, LogCategory.VPN_HTTP, port = 1)
        }

        fun newAccessibilityBuilder(): AccessibilityVpnBuilder {
            return AccessibilityVpnBuilder(context)
        }
    }

    /**
     * Produces a config with no file, port -1, empty app and DNS lists, no callback, and a
     * notification built from NotificationBuilder defaults.
     */
    class AccessibilityVpnBuilder(private val context: Context) {
        fun build(): VpnConfig {
            return VpnConfig(
                context,
                LogCategory.ACCESSIBILITY,
                null,
                -1,
                NotificationConfig(
                    NotificationBuilder(context).build(),
                ),
            )
        }
    }

    class HttpsVpnBuilder(
        private val context: Context,
        private var validDays: Int = 3650,
        private var callback: ((FailureResult) -> Unit)? = null
    ) {
        fun setValidDays(validDays: Int): HttpsVpnBuilder {
            this.validDays = validDays
            return this
        }

        fun setCallback(callback: ((FailureResult) -> Unit)): HttpsVpnBuilder {
            this.callback = callback
            return this
        }

        fun setCallbackListener(callback: StateHandler<FailureResult>): HttpsVpnBuilder {
            // Stores a bound reference to this handler's handle method, replacing any callback set
            // earlier.
            this.callback = callback::handle
            return this
        }

        /**
         * Both build methods pass validDays into the port argument, so with the default it arrives
         * as VpnConfig.port 3650; the callback set here is carried through unchanged.
         */
        fun buildWithFile(file: File): TypedVpnBuilder {
            return TypedVpnBuilder(context, LogCategory.VPN_HTTPS, file, validDays, callback)
        }

        fun build(): TypedVpnBuilder {
            return TypedVpnBuilder(context, LogCategory.VPN_HTTPS, null, validDays, callback)
        }
    }

    class TypedVpnBuilder(
        private val context: Context,
        private val type: LogCategory,
        private val file: File? = null,
        private val port: Int,
        private var callback: ((FailureResult) -> Unit)? = null
    ) {
        /**
         * withNotification is the only way on from this stage, so every config built through it
         * has a notification.
         */
        fun withNotification(vpnNotification: NotificationConfig): VpnConfigBuilder {
            return VpnConfigBuilder(context, type, file, port, callback, vpnNotification)
        }
    }

    class VpnConfigBuilder(
        private val context: Context,
        private val type: LogCategory,
        private val file: File? = null,
        private val port: Int = -1,
        private var callback: ((FailureResult) -> Unit)? = null,
        private val vpnNotification: NotificationConfig,
        private var allowedApplications: MutableList<String> = ArrayList(),
        private val dnsServers: MutableList<String> = ArrayList()
    ) {
        fun setAllowedApplications(applications: MutableList<String>): VpnConfigBuilder {
            // Keeps the caller's list object itself, so later changes to that list show up in the
            // built config.
            this.allowedApplications = applications
            return this
        }

        /**
         * Appends in call order and keeps duplicates; addDnsServers does the same for a whole
         * list.
         */
        fun addDnsServer(dnsServer: String): VpnConfigBuilder {
            this.dnsServers.add(dnsServer)
            return this
        }

        fun addDnsServers(dnsServers: MutableList<String>): VpnConfigBuilder {
            this.dnsServers.addAll(dnsServers)
            return this
        }

        /**
         * The config receives the builder's own list objects, so calling build twice gives configs
         * that share the same allowed-applications and DNS lists.
         */
        fun build(): VpnConfig {
            return VpnConfig(context, type, file, port, vpnNotification, allowedApplications, dnsServers, callback)
        }
    }
}
