/*
 * Keeps one process-wide set of hosts, stored either raw or as SignatureHasher.sha256Hex digests.
 */
package app.hostlist

import net.calteria.SignatureHasher

object HostWhitelist {
    private val hosts = HashSet<String>()

    /** 호스트가 목록에 포함되어 있는지 확인합니다. */
    fun isListed(host: String, hashed: Boolean): Boolean {
        // The hashed flag must match the one used in addHosts, because raw and hashed entries
        // share one set and never match each other.
        return if (hashed) hosts.contains(SignatureHasher.sha256Hex(host)) else hosts.contains(host)
    }

    fun addHosts(set: Set<String>, hashed: Boolean) {
        if (hashed) {
            for (host in set) {
                hosts.add(SignatureHasher.sha256Hex(host))
            }
        } else {
            for (host in set) {
                hosts.add(host)
            }
        }
    }
}
