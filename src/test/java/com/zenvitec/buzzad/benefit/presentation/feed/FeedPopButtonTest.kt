package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.view.View
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedPopButtonTest {

    /** With a Pop unit that is not opted in, the feed shows the Pop button, which opens the Pop's opt-in sheet. */
    @Test
    fun popButtonOpensPopOptIn() = RewardServer().use { server ->
        startSdk(server, "100", other = listOf(PopConfig.Builder(RuntimeEnvironment.getApplication(), "20001").build()))
        val activity = showFeed("100")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val button = activity.findViewById<View>(R.id.optInAndShowPopButton)
        waitFor { button.isShown }
        button.performClick()
        assertEquals(OptInAndShowPopActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component?.className)
    }
}
