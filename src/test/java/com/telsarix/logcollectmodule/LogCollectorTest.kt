package com.telsarix.logcollectmodule

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogCollectorTest {

    /** The collected log goes, as an encrypted zip, to a mail intent with the address and subject. */
    @Test
    fun sendLogDialogHandsTheLogToAMailIntent() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })

        LogCollector().showSendLogDialog(activity, arrayOf("help@example.com"), "Opinion", "body", "{}", "pw".toCharArray())

        var started: Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(100)
        }
        assertNotNull(started)
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val mail = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Opinion", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("application/zip", mail.type)
        assertTrue(mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith(".zip"))
    }
}
