package whitelisting

import android.content.Context
import app.whitelist.CertStore
import com.telsarix.mobileurldetection.whitelist.Whitelist
import com.telsarix.mobileurldetection.whitelist.WhitelistType

/**
 * [Whitelist] over the VPN detector's store and the accessibility detector's store; BOTH reads and
 * writes both.
 */
class WhitelistImpl(private val vpnStore: CertStore, private val accessibilityStore: CertStore) : Whitelist {

    private fun stores(type: WhitelistType): List<CertStore> = when (type) {
        WhitelistType.VPN -> listOf(vpnStore)
        WhitelistType.ACCESSIBILITY -> listOf(accessibilityStore)
        WhitelistType.BOTH -> listOf(vpnStore, accessibilityStore)
    }

    override fun exist(context: Context, packageName: String, type: WhitelistType): Boolean =
        stores(type).any { it.exist(context, packageName) }

    override fun filter(context: Context, packageNames: Collection<String>, type: WhitelistType): List<String> {
        var remaining: List<String> = packageNames.toList()
        for (store in stores(type)) remaining = store.filter(context, remaining)
        return remaining
    }

    override fun addAll(context: Context, packageNames: Collection<String>, type: WhitelistType) =
        stores(type).forEach { it.addAll(context, packageNames) }

    override fun add(context: Context, packageName: String, type: WhitelistType) =
        stores(type).forEach { it.add(context, packageName) }

    override fun removeAll(context: Context, packageNames: Collection<String>, type: WhitelistType) =
        stores(type).forEach { it.removeAll(context, packageNames) }

    override fun remove(context: Context, packageName: String, type: WhitelistType) =
        stores(type).forEach { it.remove(context, packageName) }

    override fun clear(context: Context, type: WhitelistType) =
        stores(type).forEach { it.clear(context) }
}
