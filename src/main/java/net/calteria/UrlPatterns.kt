/*
 * Expands a URL into match patterns. The scheme and one trailing slash are dropped. The host
 * becomes wildcards over its growing dot suffixes plus itself. The path becomes prefix patterns
 * plus the exact path and query.
 */
package net.calteria

object UrlPatterns {

    /**
     * Builds suffixes from the last label leftward, stopping before the first, so a.b.com gives
     * *.com, *.b.com, a.b.com; a single-label host yields only itself.
     */
    private fun wildcardHosts(host: String): List<String> {
        val parts = host.split(".")
        val result = ArrayList<String>(parts.size)
        var depth = 0
        var wildcard = ""
        var i = parts.size - 2
        while (i >= 0) {
            wildcard = parts[parts.size - depth - 1].let {
                if (wildcard == "") {
                    it
                } else {
                    "$it.$wildcard"
                }
            }
            result.add("*.$wildcard")
            depth++
            i--
        }
        result.add(host)
        return result
    }

    private fun pathPatterns(path: String?, query: String?): List<String> {
        if (path == null) return ArrayList()

        val parts = path.split("/")
        val result = ArrayList<String>(1 + parts.size * 2)
        var partial = ""
        for (i in 0 until parts.size) {
            partial = parts[i].let {
                if (partial == "") {
                    it
                } else {
                    "$partial/$it"
                }
            }
            if (i != parts.size - 1) {
                result.add("$partial*")
                result.add("$partial/*")
            } else {
                result.add("$partial*")
            }
        }
        result.add(path)
        if (query != null) {
            result.add("$path?$query")
        }
        return result
    }

    private fun stripScheme(url: String): String {
        return when {
            url.startsWith("https://") -> {
                if (url.endsWith("/") && url != "https://") {
                    url.substring(8, url.length - 1)
                } else {
                    url.substring(8)
                }
            }
            url.startsWith("http://") -> {
                if (url.endsWith("/") && url != "http://") {
                    url.substring(7, url.length - 1)
                } else {
                    url.substring(7)
                }
            }
            url.endsWith("/") -> url.substring(0, url.length - 1)
            else -> url
        }
    }

    /** Combines every host wildcard with every path pattern of the given URL. */
    fun buildPatterns(url: String): List<String> {
        var basePart = stripScheme(url)
        val pathAndQuery = run {
            val slashIndex = basePart.indexOf("/", 0)
            val queryIndex = basePart.indexOf("?", 0)
            // A path is split off only when a slash follows at least one host character and comes
            // before any '?'. Otherwise the whole remainder is treated as the host and no path
            // patterns are made.
            if (0 < slashIndex && (queryIndex < 0 || slashIndex < queryIndex)) {
                val host = basePart.substring(0, slashIndex)
                if (0 < queryIndex) {
                    val path = basePart.substring(slashIndex + 1, queryIndex)
                    val query = basePart.substring(queryIndex + 1)
                    basePart = host
                    path to query
                } else {
                    val path = basePart.substring(slashIndex + 1)
                    val query = null
                    basePart = host
                    path to query
                }
            } else {
                null
            }
        }

        val wildcardHosts = wildcardHosts(basePart)
        val pathPatterns = if (pathAndQuery == null) {
            pathPatterns(null, null)
        } else {
            pathPatterns(pathAndQuery.first, pathAndQuery.second)
        }
        // Each host form is followed by its path forms, so a.com/x gives *.com, *.com/x*, *.com/x,
        // a.com, a.com/x*, a.com/x.
        return ArrayList<String>().also { result ->
            wildcardHosts.forEach { host ->
                result.add(host)
                pathPatterns.forEach { path ->
                    result.add("$host/$path")
                }
            }
        }
    }
}
