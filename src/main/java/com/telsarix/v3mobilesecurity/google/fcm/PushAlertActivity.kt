/*
 * Shows a push-notification dialog chosen by intent extras: a confirmation that turns push on when
 * the alert type is 3, or otherwise a read-only notice of the stored advertisement consent date
 * and status. On confirm, the push kind picks a registration call run on the IO dispatcher, and
 * its result decides between logging analytics and opening a follow-up activity before this one
 * closes. The activity is its own coroutine scope, bounded by a Job that onDestroy cancels. The
 * dialogs' buttons and cancel listener close the activity through the overridden finish().
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsEvent

class PushAlertActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        /**
         * Intent extra keys for the push kind and alert kind; a missing extra reads as -1.
         */
        const val ALERT_GCM_TYPE_KEY = "KEY_ALERT_GCM_TYPE"
        const val ALERT_TYPE_KEY = "KEY_ALERT_TYPE"

        const val GCM_TYPE_NORMAL_PUSH = 1
        const val GCM_TYPE_AD_PUSH = 2

        /**
         * Only ALERT_TYPE_AGREEMENT picks the confirm dialog; any other value, including -1, gets
         * the consent notice.
         */
        const val ALERT_TYPE_AGREED_STATUS = 1
        const val ALERT_TYPE_NOT_AGREED_STATUS = 2
        const val ALERT_TYPE_AGREEMENT = 3
    }

    /**
     * Assigned in onCreate after initView; that order works only because initView launches nothing
     * itself, and its coroutines start from button clicks after onCreate returns.
     */
    private lateinit var job: Job

    /**
     * With gcmType left at -1, the confirm button skips registration and simply finishes.
     */
    private var gcmType: Int = -1
    private var alertType: Int = -1
    private var startFrom: Int = -1

    /**
     * Built on each access, so every launch is a child of job and stops when onDestroy cancels it.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gcmType = intent.getIntExtra(ALERT_GCM_TYPE_KEY, -1)
        alertType = intent.getIntExtra(ALERT_TYPE_KEY, -1)
        startFrom = intent.getIntExtra("start_from", -1)

        initView()

        job = Job()

        // The floating event and its analytics happen only for this start_from value with an
        // agreed-status alert.
        if (startFrom == 1001 && alertType == ALERT_TYPE_AGREED_STATUS) {

            // Show the shop floating event over this activity's root view
            launch {
                TelsarixShopFloating().showFloatingEvent(
                    this@PushAlertActivity,
                    window.decorView.rootView as ViewGroup,
                    TelsarixShopEventMgr.imageUrl
                )
            }

            // Sent right away, without waiting for the floating event coroutine.
            AnalyticsEvent().telsarixShopCategory().floatingAction().launchingLabel()
                .pushSource().send(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending registrations, so a cancelled coroutine never reaches its startActivity
        // or finish.
        job.cancel()
    }

    /**
     * Picks exactly one of the two dialogs from alertType.
     */
    private fun initView() {
        if (alertType == ALERT_TYPE_AGREEMENT) {
            showConfirmDialog(this)
        } else {
            showAgreementDialog()
        }
    }

    private fun showConfirmDialog(ctx: Activity) {
        val title = ctx.getString(R.string.push_alert_confirm_title)
        val message = ctx.getString(R.string.push_alert_confirm_message)

        val alertDialog: Dialog
        val builder = MaterialAlertDialogBuilder(this, R.style.PushAlertConfirmDialog)
        builder.setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.push_alert_confirm_positive) { dialog, _ ->
                if (gcmType == GCM_TYPE_NORMAL_PUSH) {
                    // Passing Dispatchers.Main replaces only the dispatcher; job stays the parent.
                    launch(Dispatchers.Main) {
                        val result =
                            withContext(Dispatchers.IO) {
                                FcmRegistration().registerSilently(
                                    this@PushAlertActivity,
                                    9009
                                )
                            }

                        // A result of 0 is treated as success and only logged; any other result
                        // opens the normal-push agreement screen, forwarding startFrom.
                        if (result == 0) {
                            AnalyticsLogger.logNormalPushState(this@PushAlertActivity, true)
                        }else{
                            startActivity(
                                PushAlertDialogActivity.createNormalPushAgreementIntent(
                                    this@PushAlertActivity,
                                    startFrom
                                )
                            )
                        }
                        // Reached on both branches, so the activity closes once registration
                        // returns.
                        finish()
                    }
                } else if (gcmType == GCM_TYPE_AD_PUSH) {
                    launch(Dispatchers.Main) {
                        val result =
                            withContext(Dispatchers.IO) {
                                FcmRegistration().registerWithAdvertisement(
                                    this@PushAlertActivity,
                                    9009
                                )
                            }
                        // On success the ad-push status screen opens with "1"; on failure the
                        // ad-push agreement screen opens; both forward startFrom.
                        if (result == 0){
                            AnalyticsLogger.logEventPushState(this@PushAlertActivity, true)
                            startActivity(
                                PushAlertDialogActivity.createAdPushStatusIntent(
                                    this@PushAlertActivity,
                                    "1",
                                    startFrom
                                )
                            )
                        }else{
                            startActivity(
                                PushAlertDialogActivity.createAdPushAgreementIntent(
                                    this@PushAlertActivity,
                                    startFrom
                                )
                            )
                        }
                        finish()
                    }
                }

                // This runs right after launch returns, without waiting for the coroutine to
                // finish; for push types 1 and 2 the coroutine closes the activity itself.
                dialog.dismiss()
                if (gcmType != GCM_TYPE_NORMAL_PUSH && gcmType != GCM_TYPE_AD_PUSH) finish()
            }
            .setNegativeButton(ctx.getString(R.string.push_alert_confirm_negative)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }

        alertDialog = builder.create()
        // With setCancelable(true), a back press cancels the dialog, and this closes the activity
        // too.
        alertDialog.setOnCancelListener { dialog ->
            dialog.dismiss()
            this@PushAlertActivity.finish()
        }
        // Touching outside does not dismiss, so the user must press a button or go back.
        alertDialog.setCanceledOnTouchOutside(false)
        // If show throws, the exception is swallowed and the activity stays open with no dialog.
        try {
            alertDialog.show()
        } catch (_: Exception) {
        }
    }

    private fun showAgreementDialog() {
        var statusLine = ""
        // With no matching alert type, statusLine stays empty and the message keeps a blank line
        // where it would go.
        when (alertType) {
            ALERT_TYPE_AGREED_STATUS -> statusLine = (getString(R.string.push_alert_agreement_status_prefix) + " " + getString(R.string.push_alert_agreement_status_type1))
            ALERT_TYPE_NOT_AGREED_STATUS -> statusLine = (getString(R.string.push_alert_agreement_status_prefix) + " " + getString(R.string.push_alert_agreement_status_type2))
        }

        val header = getString(R.string.push_alert_agreement_header)

        // When no agreement date is stored, 0L is passed to formatDateTime.
        val dateLine = java.lang.String.format(
            Locale.getDefault(),
            getString(R.string.push_alert_agreement_date_format),
            AppHelper().formatDateTime(
                this, PreferenceStore.getLong(
                    this, "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L)
            )
        )

        val footer = getString(R.string.push_alert_agreement_footer)

        val alertDialog: Dialog
        val builder = MaterialAlertDialogBuilder(this, R.style.PushAlertAgreementDialog)
        // Not cancellable and not closed by outside touches, so the OK button is the only way out.
        builder.setCancelable(false)
            .setTitle(R.string.push_alert_agreement_title)
            .setMessage(header + "\n" + dateLine + "\n" + statusLine + "\n\n" + footer)
            .setPositiveButton(R.string.push_alert_agreement_ok) { dialog, _ ->
                dialog.dismiss()
                // Closing goes through the back dispatcher, as a back press would, instead of
                // calling finish directly.
                onBackPressedDispatcher.onBackPressed()
            }

        alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        try {
            alertDialog.show()
        } catch (_: Exception) {
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish on every close path, since each one ends in this override.
        overrideEnterTransition(R.anim.push_alert_enter, android.R.anim.fade_out)
    }
}
