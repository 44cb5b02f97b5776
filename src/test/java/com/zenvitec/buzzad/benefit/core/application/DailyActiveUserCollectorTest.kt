package com.zenvitec.buzzad.benefit.core.application

import android.app.Activity
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.bi.data.repository.event.local.BIDatabase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.showFeed
import com.zenvitec.buzzad.benefit.presentation.feed.startSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DailyActiveUserCollectorTest {

    /** Once the SDK is started, each resumed screen is logged: the SDK's own as the SDK's, the others as the app's. */
    @Test
    fun resumedScreensAreLoggedAsSdkOrAppScreens() = RewardServer().use { server ->
        startSdk(server, "100")
        Robolectric.buildActivity(Activity::class.java).setup()
        showFeed("100")
        val dao = BIDatabase.createInstance(RuntimeEnvironment.getApplication(), "app-1").eventDao()
        val screenTypes = setOf("publisher-app", "buzzad-benefit")
        var screens: Set<Pair<String?, String?>> = emptySet()
        waitFor {
            screens = dao.getEvents(0, 100).blockingGet().filter { it.type in screenTypes }.map { it.type to it.name }.toSet()
            screens.size == 2
        }
        assertEquals(setOf("publisher-app" to Activity::class.java.name, "buzzad-benefit" to FeedBottomSheetActivity::class.java.name), screens)
    }
}
