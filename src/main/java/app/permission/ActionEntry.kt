package app.permission

import com.telsarix.v3mobilesecurity.R

/**
 * A settings step that the permission screens list besides runtime permissions.
 */
enum class ActionEntry {
    CONFIG_STATUS_BAR,
    CONFIG_ALARM,
    RESTRICT_BATTERY,
    REQUIRED_ACCESSIBILITY,
    ;

    /** The step's row (title, guide text, button label), not done yet. */
    fun toItem(): PermissionRequireItem = when (this) {
        CONFIG_STATUS_BAR -> PermissionRequireItem(this, R.string.setting_text_statusBar, R.string.config_text_guide_statusBar, R.string.config_text_done, false)
        CONFIG_ALARM -> PermissionRequireItem(this, R.string.config_text_notification, R.string.config_text_guide_notification, R.string.config_text_do, false)
        RESTRICT_BATTERY -> PermissionRequireItem(this, R.string.config_text_autoClean, R.string.config_text_guide_autoClean, R.string.config_text_do, false)
        REQUIRED_ACCESSIBILITY -> PermissionRequireItem(this, R.string.text_content_permission_setting_accessibility, R.string.config_text_guide_notification, R.string.config_text_do, false)
    }
}
