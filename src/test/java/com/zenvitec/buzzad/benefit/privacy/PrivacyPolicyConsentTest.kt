package com.zenvitec.buzzad.benefit.privacy

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrivacyPolicyConsentTest {

    /**
     * A feed unit preloads nothing before consent; the SDK's consent dialog stores an agreement
     * (a refusal stores nothing), after which the unit's ads preload from the reward server.
     */
    @Test
    fun feedPreloadsOnlyAfterConsentGivenInDialog() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        BuzzAdBenefit.init(context, BuzzAdBenefitConfig.Builder("app-1").add(FeedConfig.Builder(context, "unit-1").build()).build())
        BuzzAdBenefit.getInstance().core.userProfile = UserProfile.Builder().userId("u1").sessionKey("s1").build()
        val base = BuzzAdBenefitBase.getInstance()
        val component = base.benefitBaseComponent
        val handler = FeedHandler(base.config.getUnitConfig("unit-1", FeedConfig::class.java)!!, component.unitManager(), "app-1", component.privacyPolicyManager())
        var preloaded: Any? = null
        val listener = object : FeedHandler.FeedPreloadListener {
            override fun onPreloaded() { preloaded = handler.adsSize }
            override fun onError(error: AdError) { preloaded = error }
        }
        handler.preload(listener)
        assertTrue(preloaded is AdError)
        assertTrue(server.requests.isEmpty())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        fun answerDialog(button: Int) {
            component.privacyPolicyManager().showConsentUI(activity) { answers += it }
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        answerDialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(component.privacyPolicyManager().isConsentGranted())
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(false, true), answers)
        assertTrue(component.privacyPolicyManager().isConsentGranted())

        preloaded = null
        handler.preload(listener)
        waitFor { preloaded != null }
        assertEquals(listOf(2, 30), listOf(preloaded, handler.totalReward))
    }
}
