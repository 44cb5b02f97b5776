/*
 * Parses a runtime version string into a major string and an integer minor, and returns a fixed
 * fallback when parsing throws.
 */
package runtime.version

internal class Version(
    val major: String,
    val minor: Int
) {
    companion object VersionParser {
        private val fallback: Version = Version("1.6.0", 0)

        fun parse(rawVersion: String): Version {
            return try {
                val parts: List<String> = rawVersion.split('-', '_')
                // Splitting "1.2.3_45" gives exactly two parts, so the result is ("1.2.3", 45).
                // Any other part count keeps the whole string with minor -1, and a non-numeric
                // second part falls back.
                if (parts.size == 2) {
                    val (maj, min) = parts
                    Version(maj, min.toInt())
                } else {
                    Version(rawVersion, -1)
                }
            } catch (e: Throwable) {
                fallback
            }
        }
    }
}
