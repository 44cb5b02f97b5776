package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan

import android.app.AlarmManager
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.mobilecommon.Util.pref.PrefManager
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.UrlScanResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ReceivedSmsUrlCheckTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        System.clearProperty("msgclient.base_url")
    }

    /** The SMS_RECEIVED broadcast of one 3GPP SMS-DELIVER PDU (UCS-2 text) from 010-1234-5678. */
    private fun smsReceived(text: String): Intent {
        val pdu = ByteArrayOutputStream().apply {
            write(byteArrayOf(0x00, 0x04, 11, 0x81.toByte(), 0x10, 0x10, 0x32, 0x54, 0x76, 0xF8.toByte(), 0x00, 0x08))
            write(byteArrayOf(0x52, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00))
            val body = text.toByteArray(Charsets.UTF_16BE)
            write(body.size)
            write(body)
        }.toByteArray()
        return Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
    }

    private fun nextWarning(): Intent? {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * With a USIM in and the real-time and URL scans on, a received SMS's URL goes to the (loopback)
     * URL-check server: a malicious one opens the warning. When the check fails (no server), the
     * message is booked for RSRetryAlarmReceiver, whose alarm checks it again.
     */
    @Test
    fun maliciousUrlInSmsWarnsAndFailedCheckIsRetried() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
        PrefManager(app).putBoolean("KEY_RTIME_SCAN", true)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)

        MsgCheckServer().install().use {
            app.sendBroadcast(smsReceived("Your parcel: http://phishing.example/track"))
            val warning = nextWarning()
            assertEquals(UrlScanResultActivity::class.java.name, warning?.component?.className)
            assertEquals(3, warning?.getIntExtra("EXTRA_TYPE", -1))
            // The user closes the warning.
            Robolectric.buildActivity(UrlScanResultActivity::class.java, warning).setup().destroy()
        }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun retries() = alarms.scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.component?.className == RSRetryAlarmReceiver::class.java.name
        }
        app.sendBroadcast(smsReceived("Refund: http://malware.example/pay"))
        waitFor { retries().isNotEmpty() }
        assertEquals(1, retries().size)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        MsgCheckServer().install().use { server ->
            alarms.fireAlarm(retries().single())
            val warning = nextWarning()
            assertEquals(UrlScanResultActivity::class.java.name, warning?.component?.className)
            assertEquals(3, warning?.getIntExtra("EXTRA_TYPE", -1))
            assertEquals(listOf(3), server.requestTypes)
        }
    }
}
