package session

/** Whether a session's traffic goes through the interceptor chain (ALLOWED) or straight through (DISALLOWED). */
enum class Verdict {
    INDETERMINATE,
    ALLOWED,
    DISALLOWED,
}
