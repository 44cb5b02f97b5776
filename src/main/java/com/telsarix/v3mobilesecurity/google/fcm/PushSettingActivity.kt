/*
 * Shows a consent screen with two checkboxes and lets the user turn on push notifications through
 * FcmRegistration. initView binds the views and routes every checkbox change and button click back
 * to this activity, which keeps the agree button enabled only while a box is checked. Pressing
 * agree starts a main-thread coroutine that locks the controls and runs registration on the IO
 * dispatcher. On a zero result it records the choice and closes; any other result shows a dialog
 * offering to retry or exit. The EULA and privacy buttons open PushSettingDetailActivity with
 * string resource ids for its title and body.
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TrackedScreen(name = "01_01_00 PUSH")
class PushSettingActivity : BaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * View references are filled in by initView and stay null if the layout lacks the id, so every
     * use goes through a safe call.
     */
    private var closeButton: ImageButton? = null
    private var eulaButton: Button? = null
    private var policyButton: Button? = null
    private var agreeButton: Button? = null
    private var gcmCheckBox: CheckBox? = null
    private var pushCheckBox: CheckBox? = null
    private var progressBar: ProgressBar? = null

    override fun finish() {
        super.finish()
        overrideEnterTransition(0, R.anim.slide_out_right)

    }

    override fun onBackPressedCallback() {
        // Back navigation is ignored on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.slide_in_right, 0)
        setContentView(R.layout.activity_push_setting)

        initView()
    }

    private fun initView() {
        gcmCheckBox = findViewById<View>(R.id.gcm_check) as CheckBox?

        gcmCheckBox?.run {
            setOnCheckedChangeListener(this@PushSettingActivity)
        }

        pushCheckBox = findViewById<View>(R.id.pb_check) as CheckBox?
        pushCheckBox?.run {
            setOnCheckedChangeListener(this@PushSettingActivity)
        }

        agreeButton = findViewById<View>(R.id.act_bt) as Button?
        agreeButton?.run {
            setOnClickListener(this@PushSettingActivity)
        }

        closeButton = findViewById<View>(R.id.close_btn) as ImageButton?
        closeButton?.run {
            setOnClickListener(this@PushSettingActivity)
        }

        eulaButton = findViewById<View>(R.id.eula_setting) as Button?
        eulaButton?.run {
            setOnClickListener(this@PushSettingActivity)
        }

        policyButton = findViewById<View>(R.id.policy_setting) as Button?
        policyButton?.run {
            setOnClickListener(this@PushSettingActivity)
        }

        progressBar = findViewById<View>(R.id.activity_indicator) as ProgressBar?

        val pm = PreferenceStore.impl
        // Once the GCM flag is stored, the EULA group is hidden and the GCM box unchecked; if the
        // box was checked, the listener already attached above fires and recomputes the agree
        // button state.
        if (pm.getBoolean(this, "KEY_GCM_ENABLED", false)) {
            findViewById<Group>(R.id.eula_grp)?.visibility = View.GONE
            gcmCheckBox?.setChecked(false)
        }
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        agreeButton?.let {
            // Agree is enabled when either box is checked: GCM off with push on gives true, and
            // both off gives false.
            it.isEnabled = gcmCheckBox?.isChecked == true || pushCheckBox?.isChecked == true
        }
    }

    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.act_bt) {
            launchPushEnable()

        } else if (id == R.id.close_btn) {
            finish()

        } else if (id == R.id.eula_setting) {
            val eulaIntent = Intent(this, PushSettingDetailActivity::class.java)
            eulaIntent.putExtra(PushSettingDetailActivity.TITLE_KEY, R.string.push_agree_eula)
            eulaIntent.putExtra(PushSettingDetailActivity.CONTENTS_KEY, R.string.eula)
            eulaIntent.setPackage(packageName)
            startActivity(eulaIntent)
        } else if (id == R.id.policy_setting) {
            val policyIntent = Intent(this, PushSettingDetailActivity::class.java)
            policyIntent.putExtra(PushSettingDetailActivity.TITLE_KEY, R.string.push_agree_policy)
            policyIntent.putExtra(
                PushSettingDetailActivity.CONTENTS_KEY, R.string.privacy_policy
            )

            policyIntent.setPackage(packageName)
            startActivity(policyIntent)
        }
    }

    /**
     * Each call starts a new coroutine on the main dispatcher, and the dialog's retry path calls
     * it again, so the controls are disabled first to block overlapping runs from the UI.
     */
    private fun launchPushEnable() = launch(Dispatchers.Main) {
        setEnabledState(false)
        // With the push box checked, registerWithAdvertisement runs and a result of 0 counts as
        // success; the GCM flag is stored only when the GCM box is also checked.
        if (pushCheckBox?.isChecked == true) {
            val receiver = launchReceiver()
            if (receiver == 0) {
                AnalyticsLogger.logEventPushState(this@PushSettingActivity, true)
                if (gcmCheckBox?.isChecked == true) {
                    PreferenceStore.impl.putBoolean(
                        this@PushSettingActivity,
                        "KEY_GCM_ENABLED",
                        true
                    )
                    AnalyticsLogger.logNormalPushState(this@PushSettingActivity, true)
                }
                // On success the screen closes and an alert intent built by FcmRegistration with
                // message "1" and -1 is started; return@launch skips the failure dialog below.
                finish()
                startActivity(FcmRegistration.createAlertIntentWithMessage(this@PushSettingActivity, "1", -1))
                return@launch
            }
        } else {
            // Without the push box, registerSilently runs off the main thread; a result of 0 logs
            // the normal push state and closes, with no stored flag and no alert.
            val receiver = withContext(Dispatchers.IO) {
                FcmRegistration().registerSilently(
                    this@PushSettingActivity,
                    9009
                )
            }
            if (receiver == 0) {
                AnalyticsLogger.logNormalPushState(this@PushSettingActivity, true)
                finish()
                return@launch
            }
        }
        // Reached on any nonzero result from either branch: the dialog is shown and the controls
        // are unlocked so the user can change the boxes.
        showConfirmDialog()
        setEnabledState(true)
    }

    private fun showConfirmDialog() {
        // One callback closes the screen and the other restarts launchPushEnable with the current
        // checkbox states.
        DialogHelper().showTwoButtonDialog(this,
            getString(R.string.v3_alert_title),
            getString(R.string.push_setting_alert_description),
            R.drawable.h_ic_notice,
            getString(R.string.filter_settings),
            getString(R.string.exit),
            { finish() },
            { launchPushEnable() },
            ContextCompat.getColor(this@PushSettingActivity, R.color.btn_bg_1)
        )
    }

    private suspend fun launchReceiver(): Int {
        return withContext(Dispatchers.IO) {
            FcmRegistration().registerWithAdvertisement(
                this@PushSettingActivity,
                9009
            )
        }
    }

    /**
     * Locks or unlocks every input together and shows the progress bar only while locked; the two
     * document buttons switch clickability instead of enabled state.
     */
    private fun setEnabledState(enabled: Boolean) {
        if (enabled) {
            agreeButton?.isEnabled = true
            closeButton?.isEnabled = true
            gcmCheckBox?.isEnabled = true
            pushCheckBox?.isEnabled = true
            eulaButton?.isClickable = true
            policyButton?.isClickable = true
            progressBar?.visibility = View.GONE
        } else {
            agreeButton?.isEnabled = false
            closeButton?.isEnabled = false
            gcmCheckBox?.isEnabled = false
            pushCheckBox?.isEnabled = false
            eulaButton?.isClickable = false
            policyButton?.isClickable = false
            progressBar?.visibility = View.VISIBLE
        }
    }
}
