package com.telsarix.v3mobilesecurity.permission

/**
 * Told by PermissionChecker about the permission flow it runs for a screen.
 */
interface PermissionCallback {
    fun onRequestTypeChanged(aRequestType: PermissionType)

    fun onPermissionFlowComplete()
}
