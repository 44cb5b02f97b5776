package authnotice

import android.app.Activity
import android.content.Context
import app.remoteconfig.RemoteUtil
import auth.AuthData
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.google.gson.Gson
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore

/**
 * The notice that comes with the auth result (remote config "auth_json"). Notice type 0 shows
 * nothing, 1 shows until the user confirms it once, any other type shows every time. A notice
 * that is due is kept as pending until it has been shown.
 */
class AuthNoticeManager {
    interface Listener {
        fun onNoticeConfirmed(data: AuthData)
        fun onNoticeLinkClicked(data: AuthData)
        fun onNoticeClosed(data: AuthData)
    }

    private val pendingKey = "auth_notice_pending"
    private val contentKey = "auth_notice_content"
    private val confirmedKey = "auth_notice_confirmed"

    /**
     * Reads the current notice. A notice whose text differs from the last one starts unconfirmed.
     */
    fun loadNotice(context: Context) {
        val data = try {
            Gson().fromJson(RemoteUtil.getString("auth_json"), AuthData::class.java)
        } catch (e: Exception) {
            null
        }
        if (data == null || data.noticeMessage.isBlank()) {
            PreferenceStore.putString(context, pendingKey, "")
            return
        }
        val content = data.noticeTitle + "\n" + data.noticeMessage
        if (content != PreferenceStore.getString(context, contentKey, "")) {
            PreferenceStore.edit(context)
                .putString(contentKey, content)
                .putBoolean(confirmedKey, false)
                .apply()
        }
        val pending = if (shouldShowNotice(context, data.noticeType)) Gson().toJson(data) else ""
        PreferenceStore.putString(context, pendingKey, pending)
    }

    fun shouldShowNotice(context: Context, noticeType: Int): Boolean {
        return when (noticeType) {
            0 -> false
            1 -> !PreferenceStore.getBoolean(context, confirmedKey, false)
            else -> true
        }
    }

    fun hasPendingNotice(context: Context): Boolean =
        !PreferenceStore.getString(context, pendingKey, "").isNullOrEmpty()

    fun showPendingNotice(activity: Activity, listener: Listener) {
        val json = PreferenceStore.getString(activity, pendingKey, "")
        if (json.isNullOrEmpty()) {
            return
        }
        val data = try {
            Gson().fromJson(json, AuthData::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        showNotice(activity, data, listener)
    }

    /**
     * OK confirms, the link button (only with a link) reports the link, back closes. Each way out
     * reaches the listener once.
     */
    fun showNotice(activity: Activity, data: AuthData, listener: Listener) {
        PreferenceStore.putString(activity, pendingKey, "")
        val builder = AlertDialogBuilder(activity)
        builder.setCancelable(true)
        if (data.noticeTitle.isNotBlank()) {
            builder.setTitle(data.noticeTitle.trim())
        }
        builder.setMessage(data.noticeMessage.trim())
        builder.setPositiveButton(R.string.common_ok) { _, _ ->
            PreferenceStore.putBoolean(activity, confirmedKey, true)
            listener.onNoticeConfirmed(data)
        }
        if (data.linkUrl.isNotEmpty()) {
            builder.setNeutralButton(R.string.auth_notice_link) { _, _ ->
                listener.onNoticeLinkClicked(data)
            }
        }
        builder.setOnCancelListener { listener.onNoticeClosed(data) }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
