/*
 * Tracks whether a newer notice exists by comparing a numeric revision from a server client with
 * the last revision stored as seen, and builds the PendingIntent that opens the app for a notice.
 * checkForNewNotice sets the shared "new notice" flag, hasNewNotice reads it, and clearNewNotice
 * clears it and stores the current server revision. The fetches run in new IO coroutine scopes, so
 * the stored values change after these calls have returned.
 */
package com.telsarix.v3mobilesecurity.notice

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import androidx.core.app.PendingIntentCompat

import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoticeManager {

    fun checkForNewNotice(context: Context) {
        val client = UrlScanUtil().buildSafeMessageClient(context)
        CoroutineScope(Dispatchers.IO).launch {
            client.fetchServerKey()?.let { fetched ->
                if (TextUtils.isDigitsOnly(fetched) && fetched.toLongOrNull()?.let { it > readNoticeRevision(context) } == true) {
                    // Only clearNewNotice resets the flag, so once set it stays true across later
                    // checks.
                    markNewNoticeExists(context)
                }
            }
        }
    }

    /**
     * The default of -1 makes any fetched revision of 0 or more count as new when none has been
     * stored.
     */
    private fun readNoticeRevision(context: Context) = PreferenceStore.impl.getLong(context, NOTICE_REVISION_KEY, -1L)

    fun markNewNoticeExists(context: Context) {
        PreferenceStore.impl.putBoolean(context, EXISTS_NEW_NOTICE_KEY, true)
    }

    fun clearNewNotice(context: Context) {
        PreferenceStore.impl.putBoolean(context, EXISTS_NEW_NOTICE_KEY, false)
        // The flag is cleared at once, but the revision is saved only if the later fetch succeeds;
        // if the fetch fails, the next check can set the flag again.
        CoroutineScope(Dispatchers.IO).launch {
            UrlScanUtil().buildSafeMessageClient(context).fetchServerKey()?.let {
                if (TextUtils.isDigitsOnly(it)) it.toLongOrNull()?.let { revision -> PreferenceStore.impl.putLong(context, NOTICE_REVISION_KEY, revision) }
            }
        }
    }

    companion object {
        private const val NOTICE_REVISION_KEY = "KEY_NOTICE_REVISION"
        private const val EXISTS_NEW_NOTICE_KEY = "KEY_EXISTS_NEW_NOTICE"
        const val KEY_SEQ = "SEQ"

        fun hasNewNotice(ctx: Context): Boolean = PreferenceStore.impl.getBoolean(ctx, EXISTS_NEW_NOTICE_KEY, false)


        /**
         * 공지사항 시스템 생성 Pending Intent
         */
        fun createNoticePendingIntent(context: Context, messageID: Int, seq: String?): PendingIntent? {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(context, DummyMain::class.java)
            // A unique action per call makes each Intent differ under filterEquals, so earlier
            // PendingIntents are not reused; the time-based request code works the same way.
            intent.action = System.currentTimeMillis().toString()
            intent.putExtra("from", messageID)
            if (seq != null) intent.putExtra(KEY_SEQ, seq)
            intent.setPackage(context.packageName)

            // On API 34 and above, the creator explicitly allows the background activity start
            // when the intent is sent.
            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
              @Suppress("DEPRECATION")  ActivityOptions.makeBasic().apply {
                    pendingIntentCreatorBackgroundActivityStartMode =
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                }.toBundle()
            } else {
                null
            }

            // FLAG_ONE_SHOT lets the intent fire only once, and passing isMutable false makes the
            // PendingIntent immutable.
            return PendingIntentCompat.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT,
                options,
                false
            )
        }
    }
}
