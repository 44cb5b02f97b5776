package com.telsarix.mobileurldetection.vpn.certification.activity

import android.app.Activity
import certificate.CertificateFormat
import net.calteria.FileNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CertificateInstallActivityTest {
    /** A rotation while the system installer shows: it is not asked again, and its answer still comes back. */
    @Test
    fun recreationAsksTheInstallerOnce() {
        val app = RuntimeEnvironment.getApplication()
        FileNames.buildFile(app.cacheDir, "vpn", CertificateFormat.PEM).writeText("pem")
        var result: CertificateInstallActivity.InstallResult? = null
        CertificateInstallActivity.start(app, "vpn", "VPN") { result = it }
        val screen = Robolectric.buildActivity(CertificateInstallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val installer = shadowOf(screen.get()).nextStartedActivityForResult
        screen.recreate()
        assertNull(generateSequence { shadowOf(screen.get()).nextStartedActivityForResult }
            .firstOrNull { it.intent.action == installer.intent.action })
        shadowOf(screen.get()).receiveResult(installer.intent, Activity.RESULT_OK, null)
        assertEquals(CertificateInstallActivity.InstallResult.SUCCEED, result)
    }
}
