/*
 * Decides whether a theme mode renders dark, consulting the device night-mode setting only for
 * SYSTEM.
 */
package com.naver.gfpsdk

import android.content.Context
import android.content.res.Configuration

internal fun ThemeMode.isDarkMode(context: Context) =
    when (this) {
        ThemeMode.SYSTEM -> context.resources.configuration.let {
            // Only the night bits of uiMode are compared, and a null configuration counts as
            // light.
            it != null && it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
