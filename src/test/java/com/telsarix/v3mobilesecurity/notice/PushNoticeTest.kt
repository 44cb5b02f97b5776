package com.telsarix.v3mobilesecurity.notice

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ShadowWebSettingsCompat
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.google.fcm.SodaMessagingService
import com.telsarix.v3mobilesecurity.google.fcm.worker.PushDelayWorker
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko", shadows = [ShadowWebSettingsCompat::class])
class PushNoticeTest {
    private val zone = TimeZone.getDefault()

    /** Puts the device's local time (the zone Calendar reads) at the given hour. */
    private fun localHour(hour: Int) {
        var offset = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24
        if (offset > 12) offset -= 24
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(offset)))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** A notice push is posted at once in the day and from its worker at 9 in quiet hours; its tap opens the notice page on the notice server, which then counts as read; one with an image goes through the image worker. */
    @Test
    fun pushNoticeIsPostedAndOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PreferenceStore.putBoolean(app, FcmRegistration.GCM_ENABLED_KEY, true)
        MsgCheckServer(noticeRevision = "7").install().use { server ->
            localHour(12)
            val service = Robolectric.buildService(SodaMessagingService::class.java).create().get()
            service.onMessageReceived(RemoteMessage(mapOf(SodaMessagingService.TYPE_KEY to "1",
                SodaMessagingService.TITLE_KEY to "Notice", SodaMessagingService.BODY_KEY to "Update", SodaMessagingService.SEQ_KEY to "55")))
            val driver = WorkManagerTestInitHelper.getTestDriver(app)!!

            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notice = shadowOf(manager).getNotification("notice", 1105)
            assertEquals("Update", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            assertTrue(NoticeManager.hasNewNotice(app))
            val opened = shadowOf(notice.contentIntent).savedIntents.last()
            assertEquals(NoticeActivity::class.java.name, opened.component!!.className)
            val page = Robolectric.buildActivity(NoticeActivity::class.java, opened).setup().get()
            val web = page.findViewById<WebView>(R.id.webView)
            assertEquals(server.baseUrl + "/NOTICE/10001/55", shadowOf(web).lastLoadedUrl)
            // Once the page has loaded the notice counts as read, up to the revision the server reports.
            shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
            assertFalse(NoticeManager.hasNewNotice(app))
            repeat(50) { if (PreferenceStore.getLong(app, "KEY_NOTICE_REVISION", -1L) != 7L) Thread.sleep(100) }
            assertEquals(7L, PreferenceStore.getLong(app, "KEY_NOTICE_REVISION", -1L))

            // A notice with an image goes through ImageDownloadWorker, which posts it (here without the picture).
            val image = android.util.Base64.encodeToString("${server.baseUrl}/none.png".toByteArray(), android.util.Base64.URL_SAFE)
            service.onMessageReceived(RemoteMessage(mapOf(SodaMessagingService.TYPE_KEY to "1", SodaMessagingService.TITLE_KEY to "Notice",
                SodaMessagingService.BODY_KEY to "Pictured", SodaMessagingService.SEQ_KEY to "56", SodaMessagingService.IMG_LINK_KEY to image)))
            WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().forEach { driver.setInitialDelayMet(it.id) }
            assertEquals("Pictured", shadowOf(manager).getNotification("notice", 1105).extras.getCharSequence(Notification.EXTRA_TEXT).toString())

            // At 22:00 a notice waits for its worker, due at 9 the next morning.
            localHour(22)
            service.onMessageReceived(RemoteMessage(mapOf(SodaMessagingService.TYPE_KEY to "1",
                SodaMessagingService.TITLE_KEY to "Notice", SodaMessagingService.BODY_KEY to "Morning", SodaMessagingService.SEQ_KEY to "57")))
            assertEquals("Pictured", shadowOf(manager).getNotification("notice", 1105).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            val waiting = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().single { PushDelayWorker::class.java.name in it.tags }
            driver.setInitialDelayMet(waiting.id)
            assertEquals("Morning", shadowOf(manager).getNotification("notice", 1105).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        }
    }

    /** The security news list, reached again by an intent for one article, loads that article's page. */
    @Test
    fun newsListOpensArticleOfNewIntent() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val list = Intent(app, NoticeActivity::class.java).putExtra(NoticeActivity.EXTRA_NOTI_TYPE, NoticeActivity.TYPE_NEWS)
        val screen = Robolectric.buildActivity(NoticeActivity::class.java, list).setup()
        screen.newIntent(Intent(list).putExtra("SEQ", "55"))

        val loaded = shadowOf(screen.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(loaded, loaded.endsWith("secuNewsViewVm.do?view_menu_dist=2&flag=true&view_seq=55"))
    }
}
