/*
 * Wraps Android APIs whose signatures changed across platform versions or that throw. Each helper
 * picks the newer call on newer SDKs, with a fallback, and turns failures into null, a logged
 * no-op or a default value. They cover navigation, activity transitions, drawable color filters,
 * package queries and cursor reads, and share no state. The JvmName lets Java callers reach them
 * as static methods of AndroidExtensionsKt.
 */
@file:JvmName("AndroidExtensionsKt")

package com.telsarix.v3mobilesecurity.utils

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController as navFindNavController
import com.telsarix.v3mobilesecurity.R

/**
 * The Navigation call throws when the fragment has no NavController; that is logged and reported
 * as null.
 */
fun Fragment.findNavController(): NavController? =
    try {
        navFindNavController()
    } catch (e: Exception) {
        VmdLogger.d { e.message.toString() }
        null
    }

fun NavController.navigateSafely(directions: NavDirections) {
    val actionId = directions.actionId
    // The action is looked up on the current destination first, then on the whole graph. An id
    // that neither knows leaves navigation untouched.
    val targetDestination =
        currentDestination?.getAction(actionId)
            ?: graph.getAction(actionId)
    if (targetDestination != null) {
        // If the current destination is already the action's target, for example after a repeated
        // tap, the call does nothing.
        if (currentDestination?.id == targetDestination.destinationId) return
        try {
            this.navigate(directions)
        } catch (e: Exception) {
            // A failing navigate is logged, not rethrown.
            VmdLogger.w(e.message.toString(), e)
        }
    }
}

fun Activity.overrideEnterTransition(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int,
    @ColorInt background: Int? = null
) {
    // The background colour is used only on API 34 and up; older devices ignore it.
    val backgroundRes = background ?: ContextCompat.getColor(this, R.color.transitionBackground)
    // overrideActivityTransition with OVERRIDE_TRANSITION_OPEN exists from API 34. Below that, the
    // deprecated overridePendingTransition is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            enterAnim,
            exitAnim,
            backgroundRes
        )
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}

fun Activity.overrideExitTransition(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int,
    @ColorInt background: Int? = null
) {
    val backgroundRes = background ?: ContextCompat.getColor(this, R.color.transitionBackground)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // The CLOSE type sets the animations used when this activity closes, for instance on
        // finish.
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            enterAnim,
            exitAnim,
            backgroundRes
        )
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}

/**
 * Tries the deprecated call first, and falls back to the version-aware helper only if it throws. A
 * second failure is swallowed, so callers never see an exception.
 */
fun Activity.overrideEnterTransitionSafely(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
    try {
        overridePendingTransition(enterAnim, exitAnim)
    } catch (e: Exception) {
        try {
            overrideEnterTransition(enterAnim, exitAnim)
        } catch (e: Exception) {
        }
    }
}


fun Activity.overrideExitTransitionSafely(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
    try {
        overridePendingTransition(enterAnim, exitAnim)
    } catch (e: Exception) {
        try {
            overrideExitTransition(enterAnim, exitAnim)
        } catch (e: Exception) {
        }
    }
}

fun android.graphics.drawable.Drawable.setColorFilterCompat(@ColorInt color: Int, mode: PorterDuff.Mode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From API 29, the PorterDuff mode is mapped to its BlendMode counterpart. ADD has no
        // BlendMode of that name and maps to PLUS.
        colorFilter = BlendModeColorFilter(
            color,
            when (mode) {
                PorterDuff.Mode.CLEAR -> BlendMode.CLEAR
                PorterDuff.Mode.SRC -> BlendMode.SRC
                PorterDuff.Mode.DST -> BlendMode.DST
                PorterDuff.Mode.SRC_OVER -> BlendMode.SRC_OVER
                PorterDuff.Mode.DST_OVER -> BlendMode.DST_OVER
                PorterDuff.Mode.SRC_IN -> BlendMode.SRC_IN
                PorterDuff.Mode.DST_IN -> BlendMode.DST_IN
                PorterDuff.Mode.SRC_OUT -> BlendMode.SRC_OUT
                PorterDuff.Mode.DST_OUT -> BlendMode.DST_OUT
                PorterDuff.Mode.SRC_ATOP -> BlendMode.SRC_ATOP
                PorterDuff.Mode.DST_ATOP -> BlendMode.DST_ATOP
                PorterDuff.Mode.XOR -> BlendMode.XOR
                PorterDuff.Mode.DARKEN -> BlendMode.DARKEN
                PorterDuff.Mode.LIGHTEN -> BlendMode.LIGHTEN
                PorterDuff.Mode.MULTIPLY -> BlendMode.MULTIPLY
                PorterDuff.Mode.SCREEN -> BlendMode.SCREEN
                PorterDuff.Mode.ADD -> BlendMode.PLUS
                PorterDuff.Mode.OVERLAY -> BlendMode.OVERLAY
            }
        )
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, mode)
    }
}

fun PackageManager.getApplicationInfoOrNull(packageName: String, flags: Int): ApplicationInfo? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                // Flags are widened to Long for the API 33 flag object. If that call throws, the
                // int overload is tried once more.
                getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
            } catch (e: Exception) {
                getApplicationInfo(packageName, flags)
            }
        } else {
            @Suppress("DEPRECATION")
            getApplicationInfo(packageName, flags)
        }
    } catch (e: Exception) {
        // Any failure, including a missing package, yields null, so the caller cannot tell these
        // cases apart.
        null
    }
}

fun PackageManager.getInstalledApplicationsOrNull(flags: Int): List<ApplicationInfo>? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                getInstalledApplications(PackageManager.ApplicationInfoFlags.of(flags.toLong()))
            } catch (e: Exception) {
                getInstalledApplications(flags)
            }
        } else {
            @Suppress("DEPRECATION")
            getInstalledApplications(flags)
        }
    } catch (e: Exception) {
        // Null means the query failed, as distinct from an empty list.
        null
    }
}

fun Cursor.getStringOrDefault(columnIndex: Int, default: String): String {
    // A negative index, such as the -1 that getColumnIndex returns for a missing column, gives the
    // default, and so does SQL NULL. For example, getStringOrDefault(-1, "n/a") returns "n/a".
    return if (columnIndex < 0) {
        default
    } else {
        if (isNull(columnIndex)) default else getString(columnIndex) ?: default
    }
}

fun Cursor.getIntOrDefault(columnIndex: Int, default: Int): Int {
    return if (columnIndex < 0) {
        default
    } else {
        // A NULL column gives the default rather than whatever getInt yields for NULL.
        if (isNull(columnIndex)) default else getInt(columnIndex)
    }
}

fun Cursor.getLongOrDefault(columnIndex: Int, default: Long): Long {
    return if (columnIndex < 0) {
        default
    } else {
        if (isNull(columnIndex)) default else getLong(columnIndex)
    }
}
