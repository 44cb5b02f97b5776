package com.naver.ads

import ads.internal.support.SdkManager
import com.telsarix.v3mobilesecurity.main.DummyMain
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsSdkStartTest {

    /**
     * At process start the system creates the manifest's NasInitProvider, which starts the ads
     * SDK on the application context; the SDK then follows the app's activities from the launcher on.
     */
    @Test
    fun providerStartsTheSdkWhichFollowsTheAppsActivities() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        assertSame(app, SdkManager.getApplicationContext())

        val launcher = Robolectric.buildActivity(DummyMain::class.java).setup().get()
        assertSame(launcher, SdkManager.getCurrentActivity())
    }
}
