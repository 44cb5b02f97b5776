/*
 * Persists a list of DNS server strings as one semicolon-joined string under a single key, in a
 * private preferences file whose name comes from a string resource. setDnsServers joins the list
 * before writing and getDnsServers splits the stored string back into a list. Both take the same
 * lock, so the lazily cached preferences instance is opened only once even when callers run
 * concurrently.
 */
package vpn.store

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes

class DnsServerStore(@param:StringRes private val prefsNameRes: Int) {
    private var preferences: SharedPreferences? = null
    private val lock: Any = Any()

    private fun getPreferences(context: Context): SharedPreferences {
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                context.getString(prefsNameRes),
                Context.MODE_PRIVATE
            )
        }
        return preferences!!
    }

    /**
     * For example ["a", "b"] becomes "a;b", and an empty list becomes an empty string.
     */
    private fun joinDnsServers(dnsServers: List<String>): String {
        var first = true
        val sb = StringBuilder()

        for (dns in dnsServers) {
            if (first) {
                first = false
            } else {
                sb.append(";")
            }
            sb.append(dns)
        }
        return sb.toString()
    }

    /**
     * Drops blank pieces but keeps the others untrimmed: " ;b;" yields ["b"] and blank input
     * yields an empty list. An entry that itself contained ';' comes back as two entries.
     */
    private fun splitDnsServers(prefsDns: String): List<String> {
        if (prefsDns.trim().length == 0) {
            return java.util.ArrayList()
        }
        val ss = prefsDns.split("" + ";").toTypedArray()
        val dnsServers: MutableList<String> = java.util.ArrayList()

        for (s in ss) {
            if (s.trim().length > 0) {
                dnsServers.add(s)
            }
        }
        return dnsServers
    }

    fun getDnsServers(context: Context): List<String> {
        synchronized(lock) {
            // A missing key reads as "", which becomes an empty list.
            val prefsDns = getPreferences(context).getString(KEY_DNS_SERVERS, "")
            return splitDnsServers(prefsDns ?: "")
        }
    }

    fun setDnsServers(context: Context, dnsServers: List<String>) {
        synchronized(lock) {
            val pref = getPreferences(context)
            val editor = pref.edit()
            editor.putString(KEY_DNS_SERVERS, joinDnsServers(dnsServers))
            editor.apply()
        }
    }

    companion object {
        private const val KEY_DNS_SERVERS = "dnsServer"
    }
}
