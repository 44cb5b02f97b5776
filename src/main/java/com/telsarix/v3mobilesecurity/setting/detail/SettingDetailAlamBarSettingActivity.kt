/*
 * Hosts the notification bar settings and switches between two fragments in one container: a
 * preference fragment and an info fragment opened from the question button. The flag allowBack
 * routes the back and toolbar buttons, leaving the screen in the preference view and returning to
 * it from the info view. A stored flag makes a tooltip appear only the first time the preference
 * view is shown.
 */
package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.annotation.SuppressLint
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.setting.fragment.NotificationBarInfoFragment
import com.telsarix.v3mobilesecurity.setting.fragment.NotificationPreferenceFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.createTooltip
import app.ui.binding.QuestionEmptyBinding

@TrackedScreen(name = "20_02_00 SET_NOTIBAR")
class SettingDetailAlamBarSettingActivity : BaseActivity() {

    /**
     * Stored as true after the tooltip is first shown.
     */
    private val PREF_KEY_FIRST = "PREF_ALARM_SETTING_FIRST"

    private lateinit var binding: QuestionEmptyBinding
    private var fragment: NotificationBarInfoFragment? = null

    /**
     * False while the info fragment is shown, so back goes to the preference view instead of
     * closing the activity.
     */
    private var allowBack = true

    companion object {
        fun launch(context: Context) {
            // setPackage keeps the explicit intent within this app's own package.
            val intent = Intent(context, SettingDetailAlamBarSettingActivity::class.java)
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        }
    }

    /**
     * Passing true shows the preference view with toolbar title and question button; false hides
     * them and shows the info fragment on the back stack.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAlarmBarState(allowed: Boolean) {
        allowBack = allowed
        if (allowed) {
            binding.questionButtonIcon.visibility = View.VISIBLE
            binding.questionButton.visibility = View.VISIBLE
            binding.toolbarText.text = getString(R.string.setting_alarm_bar_title)

            // Null until the question button is first tapped. After that, the back stack is
            // popped to restore the preference fragment instead of adding a new one.
            if (fragment == null) {
                val notificationPreferenceFragment =
                    NotificationPreferenceFragment(this@SettingDetailAlamBarSettingActivity)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, notificationPreferenceFragment)
                    .commit()
            } else {
                // Removes the info fragment transaction that was added to the back stack, bringing
                // the preference fragment back into the container.
                supportFragmentManager.popBackStack()
            }

            // Checked and set right after the preference view is shown, so the tooltip appears
            // once across launches.
            if (!PreferenceStore.impl.getBoolean(this, PREF_KEY_FIRST, false)) {
                showTooltip()
                PreferenceStore.impl.putBoolean(this, PREF_KEY_FIRST, true)
            }
        } else {
            binding.questionButtonIcon.visibility = View.GONE
            binding.questionButton.visibility = View.GONE
            binding.toolbarText.text = ""

            // Keeps the instance so a later return to the preference view pops the back stack
            // instead of adding a new preference fragment.
            fragment = NotificationBarInfoFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, it)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    private fun showTooltip() {
        val tipString = getString(R.string.setting_alarm_bar_tooltip)
        // The empty trailing lambda means nothing happens when the tooltip closes.
        createTooltip(this, tipString, binding.emptyViewRoot, binding.emptyView) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionEmptyBinding.inflate(layoutInflater)

        setContentView(binding.root)
        overrideExitTransition(
            R.anim.open_enter, R.anim.open_exit
        )

        binding.toolbarText.text = getString(R.string.setting_alarm_bar_title)
        // The toolbar button uses the same back routing, so it also leaves the info view first.
        binding.toolbarButton.setOnClickListener { onBackPressedCallback() }
        binding.questionButton.setOnClickListener { updateAlarmBarState(false) }

        // The first call, with fragment still null, adds the preference fragment.
        updateAlarmBarState(true)
    }

    /**
     * The activity closes only from the preference view; from the info view, back restores the
     * preference view.
     */
    override fun onBackPressedCallback() {
        if (allowBack) {
            super.onBackPressedCallback()
        } else {
            updateAlarmBarState(true)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the closing animation replaces the default exit transition.
        overrideEnterTransition(
            R.anim.close_enter, R.anim.close_exit
        )
    }
}
