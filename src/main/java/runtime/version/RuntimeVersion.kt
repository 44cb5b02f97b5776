/*
 * Reads the java.version system property and parses it only once, on first access to JavaVersion.
 */
package runtime.version

internal val JavaVersion: Version
    get() = lazyVersion.value

private val lazyVersion: Lazy<Version> = lazy {
    detect()
}

private fun detect(): Version {
    val raw: String = System.getProperty("java.version")
    return Version.parse(raw)
}
