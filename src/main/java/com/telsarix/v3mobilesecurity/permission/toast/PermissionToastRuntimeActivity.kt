/*
 * Shows a toast-style screen that names the runtime permissions passed to start as one
 * comma-separated message. It closes on tap or by the inherited timer.
 */
package com.telsarix.v3mobilesecurity.permission.toast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.permission.PermissionType
import com.telsarix.v3mobilesecurity.R

class PermissionToastRuntimeActivity : AutoFinishToastActivity() {

    @StringRes
    private fun getPermissionLabelRes(type: String): Int? {
        // A type string that fromString maps to none of these cases gets null and is dropped by
        // the caller, so it never appears in the message.
        return when (
            PermissionType.fromString(type)
        ) {
            PermissionType.CAMERA -> R.string.permissionCamera
            PermissionType.READ_PHONE_STATE,
            PermissionType.CALL_PHONE -> R.string.permissionPhone
            PermissionType.READ_CONTACTS,
            PermissionType.WRITE_CONTACTS -> R.string.permissionContacts
            PermissionType.ACCESS_FINE_LOCATION,
            PermissionType.ACCESS_COARSE_LOCATION -> R.string.permissionLocation
            PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE -> R.string.permissionStorage
            else -> null
        }
    }

    private fun buildPermissionLabels(permissionList: List<String>): String {
        val resList = permissionList
            .mapNotNull { getPermissionLabelRes(it) }

        // Distinct on resource ids merges paired types. For example, READ_CONTACTS and
        // WRITE_CONTACTS both give permissionContacts, so [CAMERA, READ_CONTACTS, WRITE_CONTACTS]
        // yields two labels joined as "A, B".
        val labelList = resList.distinct() // 중복 허용 안함

        return labelList.joinToString(", ") { resId -> getString(resId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.permissionToastRuntime)

        val permissionList = intent.getStringArrayListExtra(EXTRA_PERMISSION_DETAIL)
        // Without the extra, the message view keeps its layout text.
        permissionList?.let {
            findViewById<TextView>(R.id.runtimeToastMessage)!!.text =
                getString(R.string.runtimeToastMessageFormat).format(this.buildPermissionLabels(it))
        }

        findViewById<View>(R.id.toastRoot)!!.setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_PERMISSION_DETAIL = "permission_detail"

        @JvmStatic
        fun start(context: Context, permissionList: List<PermissionType>) {
            val intent = Intent(context, PermissionToastRuntimeActivity::class.java).also {
                // Types travel as enum names and are turned back into types by
                // PermissionType.fromString.
                val list = permissionList.map { type -> type.name }
                it.putStringArrayListExtra(EXTRA_PERMISSION_DETAIL, ArrayList(list))
                it.setPackage(context.packageName)
            }
            context.startActivity(intent)
        }
    }
}
