package com.telsarix.v3mobilesecurity.urlscan

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class USCheckerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    /** Fires the daily check as its alarm does; true once its notice shows (its state is read in the background). */
    private fun dailyCheckNotifies(waitMillis: Long): Boolean {
        app.sendBroadcast(Intent(app, USChecker::class.java))
        val end = System.currentTimeMillis() + waitMillis
        while (notices.activeNotifications.none { it.tag == "url.scan" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return notices.activeNotifications.any { it.tag == "url.scan" }
    }

    /**
     * With the URL scan on, the daily check notifies when this app is no longer the default handler
     * of web links (the "always scan" setting is lost) and books the next check a day later; while
     * this app is the default it stays silent. The notice's "ignore" action dismisses it.
     */
    @Test
    fun dailyCheckNotifiesWhenAlwaysScanIsLostUntilIgnored() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PreferenceStore.setBoolean(app, "KEY_URL_SCAN", true)

        assertEquals(0, UrlScanUtils.getScanState(app))
        val before = System.currentTimeMillis()
        assertTrue(dailyCheckNotifies(5_000))
        val next = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == USChecker::class.java.name }
        assertTrue(next.triggerAtTime >= before + 86_400_000L)
        assertEquals(next.triggerAtTime, PreferenceStore.getLong(app, "KEY_USCHECK_DATE", 0))

        // Its "ignore" action takes the notice away.
        notices.activeNotifications.single { it.tag == "url.scan" }.notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notices.activeNotifications.none { it.tag == "url.scan" })
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app.packageName; name = "Web" } })
        assertEquals(2, UrlScanUtils.getScanState(app))
        assertEquals(false, dailyCheckNotifies(1_000))
    }
}
