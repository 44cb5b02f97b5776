package com.telsarix.v3mobilesecurity.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /** A launchsoda: link goes through the launcher to the home screen, which opens the screen its "from" names. */
    @Test
    fun sodaLinkOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("launchsoda://main?from=39")).addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(SodaSchemeHandlerActivity::class.java.name, handler.name)

        val scheme = Robolectric.buildActivity(SodaSchemeHandlerActivity::class.java, link).setup().get()
        val launcher = shadowOf(scheme).nextStartedActivity
        assertEquals(DummyMain::class.java.name, launcher.component!!.className)
        val dummy = Robolectric.buildActivity(DummyMain::class.java, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = shadowOf(dummy).nextStartedActivity
        assertEquals(39, home.getIntExtra("from", -1))
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(HelpActivity::class.java.name in started)
    }
}
