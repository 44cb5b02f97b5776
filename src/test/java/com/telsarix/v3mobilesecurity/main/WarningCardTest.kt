package com.telsarix.v3mobilesecurity.main

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.InsightServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.service.StaticService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import records.RecordManager

@RunWith(RobolectricTestRunner::class)
class WarningCardTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An installed app that the real-time scan finds malicious becomes a warning card on the home
     * screen; tapping the card opens its detail screen, which shows the app and the threat.
     */
    @Test
    fun threatCardOpensItsDetail() {
        InsightServer().install().use {
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            finishFirstRun(app)
            Robolectric.buildService(StaticService::class.java).create()

            val apk = File(app.cacheDir, "bad.apk").apply { writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*") }
            val ai = ApplicationInfo().apply { packageName = "test.bad"; sourceDir = apk.path; publicSourceDir = apk.path; name = "Bad" }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "test.bad"; applicationInfo = ai })
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "test.bad", null)))
            waitFor { RecordManager().loadAll().orEmpty().isNotEmpty() }

            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val cards = main.findViewById<RecyclerView>(R.id.warningList)
            waitFor { cards.isShown && (cards.adapter?.itemCount ?: 0) > 0 }
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            cards.layout(0, 0, 1080, 1920)
            (0 until cards.childCount).mapNotNull { cards.getChildAt(it).findViewById<View>(R.id.cardContent) }.single().performClick()

            var next = shadowOf(main).nextStartedActivity
            while (next != null && next.component?.className != CardDetailActivity::class.java.name) next = shadowOf(main).nextStartedActivity
            val detail = Robolectric.buildActivity(CardDetailActivity::class.java, next!!).setup().get()
            waitFor { detail.findViewById<TextView>(R.id.ko).text.toString() == apk.path }
            assertEquals(apk.path, detail.findViewById<TextView>(R.id.ko).text.toString())
        }
    }
}
