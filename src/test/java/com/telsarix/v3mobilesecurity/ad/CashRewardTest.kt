package com.telsarix.v3mobilesecurity.ad

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeView
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.personaladviser.CategoryListActivity
import java.time.Duration
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CashRewardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dashboardUrl = "http://127.0.0.1/pointhome/dashboard"

    @After
    fun tearDown() {
        resetAdConfig()
        System.clearProperty("pointhome.dashboard_url")
    }

    /**
     * The security challenge of the adviser screen (a timer challenge) counts down and saves its completion;
     * tapping it opens the cash reward's PointHome dashboard, whose page asks the app through its bridge
     * (CashRewardRequestData): the push state is set, the day's challenges come back to the page, and a feature
     * request closes the dashboard and opens the app at that feature. The home menu's cash reward item says so
     * when the service is off.
     */
    @Test
    @Config(qualifiers = "ko")
    fun securityChallengeAndCashReward() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        System.setProperty("pointhome.dashboard_url", dashboardUrl)
        remote("cash_reward_setting" to """{"serviceStatus":1,"adminStatus":1}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(AdUtils().isVisibleCashRewardBadge(app))
        main.dispatchMenuAction(MainMenuItem.MENU_PRIVACY_ADVISOR)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != CategoryListActivity::class.java.name) started = shadowOf(main).nextStartedActivity
        val adviser = Robolectric.buildActivity(CategoryListActivity::class.java, started).setup().get()
        val challenge = adviser.findViewById<ViewGroup>(R.id.security_challenge_container).getChildAt(0) as SecurityChallengeView
        repeat(10) { if (SecurityChallengeType.ADVISER.index !in SecurityChallengeType.getResultMap(app)) idle(Duration.ofSeconds(1)) }
        assertTrue(SecurityChallengeType.ADVISER.index in SecurityChallengeType.getResultMap(app))
        assertEquals(app.getString(R.string.security_challenge_complete), challenge.findViewById<TextView>(R.id.challenge_message).text.toString())

        challenge.findViewById<View>(R.id.challenge_container).performClick()
        val dashboard = ShadowDialog.getLatestDialog()
        assertTrue(dashboard.isShowing)
        val page = dashboard.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(dashboardUrl, shadowOf(page).lastLoadedUrl)
        assertFalse(AdUtils().isVisibleCashRewardBadge(app))

        val bridge = shadowOf(page).getJavascriptInterface("PointHomeApp")
        fun post(function: String, param: String?) = bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge,
            JSONObject().put("value", JSONObject().put("version", 1).put("function", function).put("param1", param ?: JSONObject.NULL).toString()).toString())
        post("dailycashPushState", "1")
        assertTrue(SecurityChallengeType.getDailyPushState(app))
        post("getUserChallengeInfo", null)
        val answer = shadowOf(page).lastEvaluatedJavascript.substringAfter("window.postMessage(").substringBeforeLast(", '*')")
        val status = JSONObject(answer)
        assertEquals("1", status.getString("dailycashPushState"))
        assertEquals(SecurityChallengeType.ADVISER.index.toString(), status.getJSONArray("challenge").getJSONObject(0).getString("code"))
        assertEquals("", status.getJSONArray("challenge").getJSONObject(1).getString("code"))

        post("requestFeature", "35")
        assertFalse(dashboard.isShowing)
        var opened = shadowOf(app).nextStartedActivity
        while (opened.component?.className != DummyMain::class.java.name) opened = shadowOf(app).nextStartedActivity
        assertEquals(35, opened.getIntExtra("from", -1))
        assertTrue(opened.getBooleanExtra("from_security_challenge", false))

        remote("cash_reward_setting" to """{"serviceStatus":0,"adminStatus":0}""")
        main.dispatchMenuAction(MainMenuItem.MENU_CASH_REWARD)
        assertEquals(app.getString(R.string.cash_reward_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
