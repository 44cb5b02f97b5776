package com.zenvitec.bi

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.bi.data.repository.event.local.BIDatabase
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BenefitBITest {

    /** A tracked event is stored in BIDatabase; when the upload period is over it is posted to the server and removed. */
    @Test
    fun trackedEventIsStoredThenSentToTheServer() = RewardServer().use { server ->
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        BuzzAdBenefit.init(context, "app-1")
        val dao = BIDatabase.createInstance(context, "app-1").eventDao()

        ProfileEventTracker("42").trackEvent(ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SHOW)
        waitFor { dao.getEventsCount(0).blockingGet() == 1 }
        assertEquals(0, server.events.size)

        // The upload waits on the main thread's answer, so the period ends on another thread.
        Thread { clock.advanceTimeBy(10, TimeUnit.MINUTES) }.start()
        waitFor { dao.getEventsCount(0).blockingGet() == 0 }

        val event = server.events.single()
        assertEquals(42, event.getInt("unit_id"))
        assertEquals("profile", event.getString("type"))
        assertEquals("show", event.getString("name"))
        assertEquals("e291d456-64d0-4be4-a612-2e5fdddb3039", org.json.JSONObject(event.getString("attributes")).getString("event_class_id"))
        assertEquals("app-1", server.requests.single { it.path == "/bi/events" }.headers["Buzz-app-id"])
        RxJavaPlugins.reset()
    }
}
