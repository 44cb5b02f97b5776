package com.telsarix.v3mobilesecurity.bigbrother

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.InsightServer
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InsightUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val kept = { app.getSharedPreferences("soda_insight_keep", 0).getString("keepKeys", null) }


    /** A detection's insight record that cannot reach the server is kept, and the next home start uploads it. */
    @Test
    fun keptInsightIsUploadedWhenHomeStarts() {
        val down = InsightServer().install().apply { close() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        Robolectric.buildService(StaticService::class.java).create()
        val apk = File(app.cacheDir, "added.apk").apply { writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*") }
        val ai = ApplicationInfo().apply { packageName = "test.added"; sourceDir = apk.path; publicSourceDir = apk.path }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "test.added"; applicationInfo = ai })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "test.added", null)))
        waitFor { kept() != null }
        assertTrue(down.uploads.isEmpty() && kept() != null)

        InsightServer().install().use { server ->
            Robolectric.buildActivity(MainActivity::class.java).create()
            val deadline = System.currentTimeMillis() + 20000
            while (server.uploads.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals("kept=${kept()}", 1, server.uploads.size)
            assertEquals(1, server.uploads.single().getJSONArray("records").length())
        }
    }
}
