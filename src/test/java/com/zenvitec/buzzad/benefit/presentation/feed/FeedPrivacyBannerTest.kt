package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedPrivacyBannerTest {

    /**
     * The feed's last row is the privacy policy banner, kept at the bottom of a short list; its link
     * shows the privacy policy's consent dialog again.
     */
    @Test
    fun privacyBannerSitsAtBottomAndAsksForConsent() = RewardServer().use { server ->
        startSdk(server, "100") { autoLoadingEnabled(false) }
        val activity = showFeed("100")
        val consent = ShadowAlertDialog.getLatestAlertDialog()
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val list = activity.window.decorView.find { it is RecyclerView && it.isShown } as RecyclerView
        waitFor { list.childCount == 3 && !list.isLayoutRequested }
        val banner = list.getChildAt(2) as FeedPrivacyPolicyBanner
        assertEquals(list.height, banner.bottom)

        banner.findViewById<TextView>(R.id.privacyPolicyLink).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(consent, dialog)
        assertEquals(true, dialog.isShowing)
    }
}
