package com.telsarix.v3mobilesecurity.donotdisturb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * Do-not-disturb settings: turns DND on or off now and turns the schedule on or off, through
 * DoNotDisturbManager. The switches follow ACTION_UPDATE_UI broadcasts from the schedule.
 */
class DNDSettingActivity : BaseActivity() {

    private lateinit var nowSwitch: SwitchCompat
    private lateinit var scheduleSwitch: SwitchCompat

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bindState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dnd_setting)
        setSupportActionBar(findViewById<Toolbar>(R.id.dnd_setting_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        nowSwitch = findViewById(R.id.dnd_setting_now)
        scheduleSwitch = findViewById(R.id.dnd_setting_schedule)
        bindState()

        nowSwitch.setOnCheckedChangeListener { _, isChecked ->
            DoNotDisturbManager.getInstance().setDndEnabledNow(this, isChecked)
        }
        scheduleSwitch.setOnCheckedChangeListener { _, isChecked ->
            val manager = DoNotDisturbManager.getInstance()
            manager.setScheduleEnabled(this, isChecked)
            if (isChecked) {
                manager.applyScheduleType(this, manager.getScheduleType(this))
            } else {
                manager.stopScheduleByType(this, manager.getScheduleType(this))
            }
        }

        // The schedule screen sets the days, times and Wi-Fi networks; a change is applied on return.
        findViewById<View>(R.id.dnd_setting_schedule_detail).setOnClickListener {
            startActivityForResult(Intent(this, DNDScheduleSettingActivity::class.java).setPackage(packageName), REQUEST_SCHEDULE)
        }

        ContextCompat.registerReceiver(
            this,
            updateReceiver,
            IntentFilter(DoNotDisturbManager.ACTION_UPDATE_UI),
            "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION",
            null,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val manager = DoNotDisturbManager.getInstance()
        if (requestCode == REQUEST_SCHEDULE && resultCode == DNDScheduleSettingActivity.RESULT_CHANGED &&
            manager.isScheduleEnabled(this)) {
            manager.applyScheduleType(this, manager.getScheduleType(this))
        }
    }

    private fun bindState() {
        val manager = DoNotDisturbManager.getInstance()
        nowSwitch.isChecked = manager.isDndEnabledNow(this)
        scheduleSwitch.isChecked = manager.isScheduleEnabled(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        unregisterReceiver(updateReceiver)
        super.onDestroy()
    }

    private companion object {
        const val REQUEST_SCHEDULE = 1
    }
}
