package com.telsarix.v3mobilesecurity.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import permission.PermissionHelper

/**
 * Runtime permission checks of a PermissionType for one activity, by permission name. The request
 * markers are the ones PermissionHelper keeps for the type's feature.
 */
class PermissionChecker(private val activity: Activity) {
    private val helper = PermissionHelper(activity)
    private var callback: PermissionCallback? = null

    fun setCallback(callback: PermissionCallback?) {
        this.callback = callback
    }

    fun getCallback(): PermissionCallback? = callback

    /** The permission names of the type not granted yet. */
    fun checkPermission(type: PermissionType?): ArrayList<String> {
        type ?: return ArrayList()
        return ArrayList(type.feature.getRequiredPermissions(activity).map { it.permissionName })
    }

    /**
     * True when the type's permissions are all granted. Otherwise false, and with request the
     * missing ones are asked for under the type's code.
     */
    fun checkPermission(type: PermissionType, request: Boolean): Boolean {
        val missing = checkPermission(type)
        if (missing.isEmpty()) return true
        if (request) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), type.code)
            markRequested(type)
            recordRequest(type)
        }
        return false
    }

    fun getDeniedPermissions(type: PermissionType): ArrayList<String> = checkPermission(type)

    /** The feature's name, for the screen's summary. */
    fun getTypeSummary(type: PermissionType): String = type.feature.getDisplayName(activity)

    /**
     * The system's labels of the type's permissions, joined with ", ": only those not granted yet
     * when onlyDenied is true, else all of them.
     */
    fun getPermissionNames(type: PermissionType, onlyDenied: Boolean): String {
        val permissions = if (onlyDenied) type.feature.getRequiredPermissions(activity) else type.feature.getAllPermissions(activity)
        val pm = activity.packageManager
        return permissions.map {
            try {
                pm.getPermissionInfo(it.permissionName, 0).loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                it.permissionName
            }
        }.distinct().joinToString(", ")
    }

    /** Whether a permission of the type was asked for before. */
    fun hasRequested(type: PermissionType): Boolean = helper.hasSavedPermission(type.feature)

    /** Whether the type itself was requested before (and its permissions are still missing). */
    fun wasDenied(type: PermissionType): Boolean = helper.wasTypeRequested(type.feature)

    fun markRequested(type: PermissionType) = helper.markPermissionsAsked(type.feature)

    fun recordRequest(type: PermissionType) = helper.markTypeRequested(type.feature)

    /** True when at least one of the permissions may no longer show the system prompt. */
    fun isPermanentlyDenied(permissions: List<String>): Boolean =
        permissions.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Opens the app's settings with the guide for the permissions the type still misses. */
    fun showSettingsGuide(type: PermissionType?) {
        type ?: return
        helper.requestPermissionsWithGuide(type.feature.getRequiredPermissions(activity))
    }

    /**
     * NONE_CODE (0) when every permission was granted, CANCEL_CODE (-2) when one was denied with no
     * prompt left, else RETRY_CODE (-1).
     */
    fun getRequestResult(permissions: Array<out String>, grantResults: IntArray): Int {
        var result = PermissionHelper.NONE_CODE
        grantResults.forEachIndexed { index, grant ->
            if (grant != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                    return PermissionHelper.CANCEL_CODE
                }
                result = PermissionHelper.RETRY_CODE
            }
        }
        return result
    }
}
