package com.zenvitec.buzzad.benefit.profile

import android.os.Looper
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProfileFormTest {

    /**
     * Launched from outside an activity, the profile form opens in ProfileFormDummyActivity. A submit
     * without a birth year or gender marks both and sends nothing; a filled form updates the profile,
     * whose new session is opened at the auth server, and the form and its activity close.
     */
    @Test
    fun profileFormSubmitsBirthYearAndGenderAndReopensTheSession() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        BuzzAdBenefit.init(app, "app-1")
        val core = BuzzAdBenefit.getInstance().core
        core.userProfile = UserProfile.Builder().userId("u1").adId("ad-1").sessionKey("s0").build()

        ProfileFormViewManager(app, "42").launchProfileForm()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ProfileFormDummyActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(ProfileFormDummyActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.supportFragmentManager.fragments.single() as ProfileFormFragment
        val view = form.requireView()

        view.findViewById<TextView>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val error = ContextCompat.getColor(app, R.color.bz_profile_guide_error)
        assertEquals(error, view.findViewById<TextView>(R.id.birthYearGuide).currentTextColor)
        assertEquals(error, view.findViewById<TextView>(R.id.genderGuide).currentTextColor)
        assertTrue(server.requests.none { it.path == "/v1/auth" })

        val birthYears = view.findViewById<Spinner>(R.id.birthYear)
        birthYears.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        val birthYear = (birthYears.selectedItem as String).toInt()
        view.findViewById<RadioButton>(R.id.radioWoman).performClick()
        view.findViewById<TextView>(R.id.submitButton).performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(birthYear, core.userProfile.birthYear)
        assertEquals(UserProfile.Gender.FEMALE, core.userProfile.gender)
        assertEquals("u1", server.requests.single { it.path == "/v1/auth" }.params["user_id"])
        assertNotNull(core.userProfile.sessionKey)
    }
}
