package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.ConfigurableFeature
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopCommand
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommand
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.click.ContinueCommand
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/** Clicks go straight on, as for a signed-in user with no login step. */
internal object ContinueClickCommandFactory : ClickCommandFactory {
    override fun getClickCommand(continueListener: ContinueListener): ClickCommand = ContinueCommand(continueListener)

    override fun with(context: Context, unitId: String): ClickCommandFactory = this
}

/** Starts the SDK with the Pop unit 20001 against [server], for a signed-in user allowed to draw overlays. */
internal fun startPopSdk(server: RewardServer, popConfig: PopConfig = PopConfig.Builder(RuntimeEnvironment.getApplication(), "20001").build()) {
    val context = RuntimeEnvironment.getApplication()
    System.setProperty("buzzad.benefit.server", server.baseUrl)
    ShadowSettings.setCanDrawOverlays(true)
    BuzzAdBenefit.init(
        context,
        BuzzAdBenefitConfig.Builder("app-1")
            .add(popConfig)
            .add(ConfigurableFeature.AD, AdConfig(IsAnonymousUsecase(), ContinueClickCommandFactory))
            .build(),
    )
    BuzzAdBenefit.getInstance().core.userProfile = UserProfile.Builder().userId("u1").adId("ad1").sessionKey("s1").build()
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PopTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Runs the control service the SDK asked to start. */
    private fun runStartedControlService() {
        var serviceIntent: Intent? = null
        waitFor { serviceIntent = shadowOf(context).nextStartedService; serviceIntent != null }
        assertEquals(DefaultPopControlService::class.java.name, serviceIntent!!.component!!.className)
        Robolectric.buildService(DefaultPopControlService::class.java, serviceIntent).create().startCommand(0, 1)
    }

    /** The floating icon as the device's window shows it. */
    private fun visiblePopIcon(): HoverView {
        val windowViews = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java))
        var icon: HoverView? = null
        waitFor { icon = windowViews.views.filterIsInstance<HoverView>().firstOrNull { it.visibility == View.VISIBLE }; icon != null }
        return icon!!
    }

    private fun nextStartedActivityClass(): String? {
        var intent: Intent? = null
        waitFor { intent = shadowOf(context).nextStartedActivity; intent != null }
        return intent?.component?.className
    }

    /**
     * The opt-in sheet, confirmed, enables Pop and has the SDK start its control service; the
     * service shows the floating icon, which previews its message (the feed's base reward from the
     * reward server); a tap on it opens the Pop content screen, whose feed lists the unit's ads
     * once the user agrees to the privacy policy.
     */
    @Test
    fun optInShowsPopIconThatOpensContentScreen() = RewardServer().use { server ->
        server.baseReward = 15
        startPopSdk(server)
        BuzzAdPop(context, "20001")
        val dataStore = PreferenceStore(context, "app-1")
        OptInAndShowPopCommand("20001", dataStore).execute(context)
        val sheetIntent = shadowOf(context).nextStartedActivity
        val sheet = Robolectric.buildActivity(OptInAndShowPopActivity::class.java, sheetIntent).setup().get()
        sheet.findViewById<View>(R.id.confirmButton).performClick()

        runStartedControlService()
        val icon = visiblePopIcon()
        assertTrue(OptInAndShowPopCommand("20001", dataStore).isEnabled())
        waitFor { icon.state.d() == r.PREVIEWED }
        val message = icon.find { it is DefaultPopAdMessageView && it.isShown } as DefaultPopAdMessageView
        assertEquals(context.getString(R.string.bz_pop_message_view_title, 15), message.message)
        icon.getChildAt(0).performClick()
        var contentIntent: Intent? = null
        waitFor { contentIntent = shadowOf(context).nextStartedActivity; contentIntent != null }
        assertEquals(PopContentActivity::class.java.name, contentIntent!!.component!!.className)
        val content = Robolectric.buildActivity(PopContentActivity::class.java, contentIntent).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val firstAd = { content.window.decorView.find { it is TextView && it.isShown && it.text == "20001 ad 1" } }
        waitFor { firstAd() != null }
        assertTrue(firstAd() is TextView)
    }

    /** The Pop notice's click shows Pop with its feed open: the control service opens the content screen at once. */
    @Test
    fun noticeClickShowsPopAndOpensFeed() = RewardServer().use { server ->
        startPopSdk(server)
        BuzzAdPop(context, "20001")
        val notice = Intent(PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED)
            .putExtra(PopNotificationReceiver.EXTRA_UNIT_ID, "20001")
        PopNotificationReceiver().onReceive(context, notice)

        var serviceIntent: Intent? = null
        waitFor { serviceIntent = shadowOf(context).peekNextStartedService(); serviceIntent != null }
        val params = serviceIntent!!.getParcelableExtra<PopParams>(PopControlService.EXTRA_POP_PARAMS)!!
        assertEquals(listOf(true, false), listOf(params.openFeed, params.showPreview))
        runStartedControlService()
        assertEquals(PopContentActivity::class.java.name, nextStartedActivityClass())
    }

    /** The preview countdown started again while it runs counts from the start, once a second. */
    @Test
    fun restartedPreviewCountdownCountsOnce() {
        val shown = mutableListOf<Int>()
        val message = object : PopMessageView(context) {
            override fun getMessage() = ""
            override fun updateView(durationInSeconds: Int) { shown += durationInSeconds }
            override fun getDurationInSeconds() = 5
        }
        repeat(2) { message.startMessageCountdown {}; shadowOf(Looper.getMainLooper()).idle() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(5, 5, 4), shown)
    }
}
