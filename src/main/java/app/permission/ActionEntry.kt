package app.permission

/**
 * A settings step that the permission screens list besides runtime permissions.
 */
enum class ActionEntry {
    CONFIG_STATUS_BAR,
    CONFIG_ALARM,
    RESTRICT_BATTERY,
    REQUIRED_ACCESSIBILITY,
}
