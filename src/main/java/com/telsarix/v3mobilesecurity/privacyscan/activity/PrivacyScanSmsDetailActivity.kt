/*
 * Shows the privacy scan SMS detail list. onCreate colors the system bars, inflates the layout,
 * attaches PrivacyScanSmsDetailAdapter and wires the toolbar button to close the screen. It then
 * clears the privacy "has new" flag in NotificationScanPrefs and shows the empty view when
 * ReportDbHandler counts no URL events for the past week.
 */
package com.telsarix.v3mobilesecurity.privacyscan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.privacyscan.adapter.PrivacyScanSmsDetailAdapter
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.EmptySmsListBinding

@TrackedScreen(name = "17_07_01 MSG_NOTI_DES")
class PrivacyScanSmsDetailActivity : BaseActivity() {

    private lateinit var binding: EmptySmsListBinding
    companion object Launcher{
        fun launch(context: Context){
            context.startActivity(
                Intent(context, PrivacyScanSmsDetailActivity::class.java).also {
                    // Limits the explicit intent to this app's own package.
                    it.setPackage(context.packageName)
                }
            )
        }
    }

    private fun applyBarColors() {
        // The same color is used for both the status bar and the navigation bar.
        val barColor = ContextCompat.getColor(this, R.color.smsDetailBar)
        setStatusBarColor(barColor)
        setNavigationBarColor(barColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(
            R.anim.smsDetailOpenIn,
            R.anim.smsDetailOpenOut
        )


        applyBarColors()
        binding = EmptySmsListBinding.inflate(layoutInflater)


        setContentView(binding.root)

        binding.smsRecyclerView.adapter = PrivacyScanSmsDetailAdapter(this)

        binding.toolbarButton.setOnClickListener {
            finish()
        }

        // Opening this screen marks the new privacy items as seen.
        NotificationScanPrefs().setPrivacyHasNew(this, false)

        // empty view 설정
        if(ReportDbHandler().countUrlEventsSinceWeek() == 0)
            // emptyView is only ever set to VISIBLE here; with one or more events, the layout's
            // own visibility applies.
            binding.emptyView.visibility = View.VISIBLE
    }



}
