/*
 * Shows a push dialog chosen by intent extras and closes itself when the dialog is done. There are
 * two kinds of dialog: a status dialog that reports ad-push agreement with its saved date, and an
 * agreement prompt. On acceptance, the prompt runs an FcmRegistration call on the IO dispatcher.
 * Depending on the result, it logs the new state or restarts this activity through the companion
 * factories with a follow-up alert. onCreate fills the three fields before initView, because the
 * dialogs and their button handlers read them.
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsEvent
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TrackedScreen(name = "_DIALOG_ACTIVITY_PUSH_ALERT")
class PushAlertDialogActivity : BaseActivity() {

    /**
     * Selects which registration the agreement prompt runs when accepted. It is -1 when the extra
     * is absent, which matches neither branch, so accepting only finishes the activity.
     */
    private var gcmType = 0
    /**
     * Selects the dialog in initView. Values other than 1, 2 and 3, including the -1 default, show
     * no dialog.
     */
    private var alertType = 0
    /**
     * Forwarded into every follow-up intent. The factories omit it when it is negative, so the
     * next instance reads -1 again.
     */
    private var startFrom = 0

    /**
     * Applies the enterAnim and fade_out transition after super.finish(), so every exit path of
     * this activity gets the same animation.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.enterAnim,
            android.R.anim.fade_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gcmType = intent.getIntExtra(KEY_GCM_TYPE, -1)
        alertType = intent.getIntExtra(KEY_ALERT_TYPE, -1)
        startFrom = intent.getIntExtra("start_from", -1)
        initView()

        // Example: a successful ad registration started with startFrom 1001 passes status "1" and
        // 1001 to createAdPushStatusIntent. The next instance then shows the agreed status dialog
        // together with the floating event and this analytics event.
        if (startFrom == 1001 && alertType == ALERT_TYPE_AGREED_STATUS) {
            // Shows the floating shop event over this activity's window
            launch {
                TelsarixShopFloating().showFloatingEvent(this@PushAlertDialogActivity, window.decorView.rootView as ViewGroup, TelsarixShopEventMgr.imageUrl)
            }
            AnalyticsEvent()
                .telsarixShopCategory()
                .floatingAction()
                .launchingLabel()
                .pushSource()
                .send(this)
        }
    }

    /**
     * Both status cases build their text as the prefix string, a space, then the agreed or
     * not-agreed string.
     */
    private fun initView() {
        when (alertType) {
            ALERT_TYPE_AGREED_STATUS -> showStatusDialog(
                getString(R.string.adPushStatusPrefix) +
                        " " + getString(R.string.adPushStatusAgreed)
            )

            ALERT_TYPE_NOT_AGREED_STATUS -> showStatusDialog(
                getString(R.string.adPushStatusPrefix) +
                        " " + getString(R.string.adPushStatusNotAgreed)
            )

            ALERT_TYPE_AGREEMENT -> showPushAgreementDialog(this)
        }
    }

    /**
     * Only the positive path of push types 1 and 2 defers finish() to its coroutine. The negative
     * button and cancel close the activity at once.
     */
    private fun showPushAgreementDialog(activity: Activity) {
        val title = activity.getString(R.string.pushAgreementTitle)
        val message = activity.getString(R.string.pushAgreementMessage)

        AlertDialogBuilder(this, R.style.pushAgreementDialogTheme)
            .setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.pushAgreementPositive) { dialog, _ ->
                if (gcmType == GCM_TYPE_NORMAL_PUSH) {
                    launch(Dispatchers.Main) {
                        // The registration call runs on the IO dispatcher. Its result comes back
                        // to Main, where the result check and startActivity run.
                        val serverResult = withContext(Dispatchers.IO) {
                            val fcmRegistration = FcmRegistration()
                            fcmRegistration.registerSilently(
                                this@PushAlertDialogActivity,
                                9009
                            )
                        }
                        // A result of 0 counts as success. Any other value reopens this activity
                        // as a normal-push agreement prompt, carrying the same startFrom.
                        if (serverResult == 0) {
                            AnalyticsLogger.logNormalPushState(this@PushAlertDialogActivity, true)
                        } else {
                            startActivity(createNormalPushAgreementIntent(this@PushAlertDialogActivity, startFrom))
                        }
                        // Runs after any startActivity, so the new instance takes over from this
                        // one.
                        finish()
                    }
                } else if (gcmType == GCM_TYPE_AD_PUSH) {
                    launch(Dispatchers.Main) {
                        val serverResult = withContext(Dispatchers.IO) {
                            val fcmRegistration = FcmRegistration()
                            fcmRegistration.registerWithAdvertisement(
                                this@PushAlertDialogActivity,
                                9009
                            )
                        }
                        // On success, logs the ad push state as true and opens the agreed status
                        // dialog by passing "1". Otherwise it shows the ad agreement prompt again.
                        if (serverResult == 0) {
                            AnalyticsLogger.logEventPushState(
                                this@PushAlertDialogActivity,
                                true
                            )
                            startActivity(
                                createAdPushStatusIntent(
                                    this@PushAlertDialogActivity,
                                    "1",
                                    startFrom
                                )
                            )
                        } else {
                            startActivity(
                                createAdPushAgreementIntent(
                                    this@PushAlertDialogActivity,
                                    startFrom
                                )
                            )
                        }
                        finish()
                    }
                }
                // Dismissing runs right after the launch above, without waiting for the
                // registration result; for push types 1 and 2 the coroutine closes the activity.
                dialog.dismiss()
                // Other gcmType values start no coroutine, so nothing else would close the
                // activity after the dialog goes away.
                if (gcmType != GCM_TYPE_NORMAL_PUSH && gcmType != GCM_TYPE_AD_PUSH) finish()
            }.setNegativeButton(activity.getString(R.string.pushAgreementNegative)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.create().apply {
                // Back-key cancellation also ends the activity, so it is not left open after the
                // dialog closes.
                setOnCancelListener { dialog ->
                    dialog.dismiss()
                    finish()
                }
                // Touches outside do not cancel the prompt; only the back key or the buttons close
                // it.
                setCanceledOnTouchOutside(false)
            }.run {
                try {
                    show()
                } catch (ignored: Exception) {
                }
            }
    }

    /**
     * The message is the change notice, the formatted agreement date, the status line, a blank
     * line, then the guide. The date is read from preferences with 0L as the default when nothing
     * was saved.
     */
    private fun showStatusDialog(status: String) {
        val msgOfAgreementDate = String.format(
            Locale.getDefault(),
            getString(R.string.adPushAgreementDateFormat),
            AppHelper().formatDateTime(
                this,
                PreferenceStore.getLong(
                    this, "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L
                )
            )
        )
        val msgOfChange = getString(R.string.adPushChangedNotice)
        val guide = getString(R.string.adPushStatusGuide)
        val message = msgOfChange + "\n" + msgOfAgreementDate + "\n" +
                status + "\n\n" + guide

        // Not cancelable and immune to outside touches, so only the confirm button closes this
        // dialog.
        AlertDialogBuilder(this, R.style.statusDialogTheme)
            .setCancelable(false)
            .setTitle(R.string.adPushStatusTitle)
            .setMessage(message)
            .setPositiveButton(R.string.statusDialogConfirm) { dialog, _ ->
                dialog.dismiss()
                onBackPressedCallback()
            }.create().apply {
                setCanceledOnTouchOutside(false)
            }.run {
                try {
                    show()
                } catch (ignored: Exception) {
                }
            }
    }

    companion object {

        /**
         * Public so callers outside this class can read or set the extras. "start_from" is used as
         * a plain literal at every use.
         */
        const val KEY_GCM_TYPE = "KEY_ALERT_GCM_TYPE"
        const val KEY_ALERT_TYPE = "KEY_ALERT_TYPE"

        private const val GCM_TYPE_NORMAL_PUSH = 1
        private const val GCM_TYPE_AD_PUSH = 2

        private const val ALERT_TYPE_AGREED_STATUS = 1
        private const val ALERT_TYPE_NOT_AGREED_STATUS = 2
        private const val ALERT_TYPE_AGREEMENT = 3

        /**
         * Builds an ad-push agreement prompt. setPackage keeps the intent inside this app.
         */
        fun createAdPushAgreementIntent(context: Context, startFrom: Int): Intent {
            val intent = Intent(context, PushAlertDialogActivity::class.java)
            intent.putExtra(KEY_GCM_TYPE, GCM_TYPE_AD_PUSH)
            intent.putExtra(KEY_ALERT_TYPE, ALERT_TYPE_AGREEMENT)
            if (startFrom >= 0) {
                intent.putExtra("start_from", startFrom)
            }
            intent.setPackage(context.packageName)
            return intent
        }

        /**
         * Sets no gcm type. Only the exact string "1" gives the agreed status; null, "0" or
         * anything else gives not-agreed.
         */
        fun createAdPushStatusIntent(context: Context, status: String?, startFrom: Int): Intent {
            val intent = Intent(context, PushAlertDialogActivity::class.java)
            intent.putExtra(
                KEY_ALERT_TYPE,
                if (status != null && status == "1") ALERT_TYPE_AGREED_STATUS else ALERT_TYPE_NOT_AGREED_STATUS
            )
            if (startFrom >= 0) {
                intent.putExtra("start_from", startFrom)
            }
            intent.setPackage(context.packageName)
            return intent
        }

        /**
         * Same as the ad prompt but with push type 1, so acceptance runs registerSilently instead
         * of registerWithAdvertisement.
         */
        fun createNormalPushAgreementIntent(context: Context, startFrom: Int): Intent {
            val intent = Intent(context, PushAlertDialogActivity::class.java)
            intent.putExtra(KEY_GCM_TYPE, GCM_TYPE_NORMAL_PUSH)
            intent.putExtra(KEY_ALERT_TYPE, ALERT_TYPE_AGREEMENT)
            if (startFrom >= 0) {
                intent.putExtra("start_from", startFrom)
            }
            intent.setPackage(context.packageName)
            return intent
        }
    }
}
