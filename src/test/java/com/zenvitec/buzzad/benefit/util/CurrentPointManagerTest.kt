package com.zenvitec.buzzad.benefit.util

import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.R
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointConfig
import com.zenvitec.buzzad.benefit.presentation.feed.startSdk
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CurrentPointManagerTest {

    /** The SDK's point dialog opens the bottom sheet with the point balance screen, titled as its config says. */
    @Test
    fun currentPointDialogShowsBridgePointSheet() = RewardServer().use { server ->
        startSdk(server)
        val context = RuntimeEnvironment.getApplication()
        CurrentPointManager.showCurrentPointDialog(context, BridgePointConfig.Builder().title("My points").build())
        val sheet = Robolectric.buildActivity(ZenvitecBottomSheet::class.java, shadowOf(context).nextStartedActivity).setup().get()
        waitFor { sheet.findViewById<TextView>(R.id.bridgePointTitle) != null }
        assertEquals("My points", sheet.findViewById<TextView>(R.id.bridgePointTitle).text.toString())
    }
}
