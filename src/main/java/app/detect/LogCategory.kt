package app.detect

/**
 * Which detector a log line or a detection comes from; NONE when no detector runs.
 */
enum class LogCategory {
    NONE,
    ACCESSIBILITY,
    VPN_DOMAIN,
    VPN_HTTP,
    VPN_HTTPS,
}
