package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan

import android.app.AlarmManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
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

    /** The WAP push of an MMS notification (m-notification-ind) with Transaction-ID "T-7" and a Date. */
    private fun mmsPush(): Intent {
        val pdu = byteArrayOf(0x8C.toByte(), 0x82.toByte(), 0x98.toByte(), 'T'.code.toByte(), '-'.code.toByte(), '7'.code.toByte(), 0,
            0x8D.toByte(), 0x90.toByte(), 0x85.toByte(), 4, 0x68, 0x00, 0x00, 0x00)
        return Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.mms-message").putExtra("data", pdu)
    }

    /** The device's MMS store holding the MMS of transaction "T-7" (id 7): one text part and its sender. */
    class MmsStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply {
                when (uri.path ?: "") {
                    "" -> if (args?.contains("T-7") == true) addRow(arrayOf<Any>(7L))
                    "/part" -> if (args?.first() == "7") addRow(arrayOf<Any>("Your parcel: http://phishing.example/mms"))
                    "/7/addr" -> addRow(arrayOf<Any>("01012345678"))
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun nextWarning(): Intent? {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * With a USIM in and the real-time and URL scans on, a received SMS's URL goes to the (loopback)
     * URL-check server: a malicious one opens the warning. When the check fails (no server), the
     * message is booked for RSRetryAlarmReceiver, whose alarm checks it again. With the device info
     * set, an MMS push has its message read from the MMS store and its URL checked the same way.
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
            Robolectric.buildActivity(UrlScanResultActivity::class.java, warning).setup().destroy()
        }

        PrefManager(app).putInt("KEY_DEVICE_INFO", 1)
        Robolectric.setupContentProvider(MmsStore::class.java, "mms")
        MsgCheckServer().install().use {
            // Robolectric registers manifest receivers by their actions alone, so the typed push is handed over directly.
            RSSmsMmsReceiver().onReceive(app, mmsPush())
            val warning = nextWarning()
            assertEquals(UrlScanResultActivity::class.java.name, warning?.component?.className)
            assertEquals(3, warning?.getIntExtra("EXTRA_TYPE", -1))
        }
    }
}
