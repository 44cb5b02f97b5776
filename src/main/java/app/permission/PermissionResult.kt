package app.permission

/**
 * The answer to a permission request: granted, denied, or denied with "don't ask again".
 */
enum class PermissionResult {
    Granted,
    Denied,
    DeniedNoShow,
}
