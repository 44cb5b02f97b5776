package com.telsarix.v3mobilesecurity.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.zxing.client.android.Intents
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import fragments.ResultFragment
import fragments.WarningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRCodeScanJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /** Runs the home menu's QR code item up to the scanner's result and returns the fragment shown for it. */
    private fun scan(contents: String): Fragment? {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_QRCODE)
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == QRCodeBaseActivity::class.java.name }
        val qr = Robolectric.buildActivity(QRCodeBaseActivity::class.java, started).setup().get()
        val camera = shadowOf(qr).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, camera.intent.component?.className)
        val frame = Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE")
        shadowOf(qr).receiveResult(camera.intent, Activity.RESULT_OK, frame)
        // The URL check runs on the IO dispatcher and answers on the main thread.
        var shown: Fragment? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = qr.supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (shown is ResultFragment || shown is WarningFragment) break
            Thread.sleep(50)
        }
        return shown
    }

    /** A scanned URL goes to the URL check; the server's malicious verdict shows the warning. */
    @Test
    fun maliciousUrlInCodeWarns() {
        assertTrue(scan("http://phishing.example/login") is WarningFragment)
        assertEquals(listOf(3), server.requestTypes.filter { it == 3 })
    }

    /** A URL the server judges safe is shown as a result the user can open. */
    @Test
    fun safeUrlInCodeIsOffered() {
        assertTrue(scan("https://bank.example/") is ResultFragment)
    }
}
