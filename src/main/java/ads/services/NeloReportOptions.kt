package ads.services

/**
 * Options for reporting to a Nelo log server.
 *
 * @property neloTextToken Token for the Nelo server.
 * @property projectVersion Project version string.
 * @property basePackages Set of base package names.
 * @property extras Custom key-value pairs.
 * @property neloUrl URL of the Nelo server.
 */
data class NeloReportOptions(
    val neloTextToken: String,
    val projectVersion: String,
    val basePackages: Set<String>,
    val extras: Map<String, String> = emptyMap(),
    val neloUrl: String = "https://log-collector.example/_store"
)
