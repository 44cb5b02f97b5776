package com.zenvitec.buzzad.benefit.profile

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubmitProfileInformationTest {
    /**
     * A birth year out of range or an unknown gender is refused before the profile is touched or a
     * session is asked for; a valid profile is set and opens its session.
     */
    @Test
    fun badValuesAreRefusedAndGoodOnesSubmitted() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        BuzzAdBenefit.init(app, "app-1")
        val core = BuzzAdBenefit.getInstance().core
        val profile = UserProfile.Builder().userId("u1").adId("ad-1").sessionKey("s0").build()
        core.userProfile = profile
        val usecase = ProfileModule(app, "42").provideSubmitProfileInformationUsecase()

        assertEquals(SubmitProfileInformationUsecase.Error.InvalidBirthYear,
            usecase.execute(ProfileInformation(1850, "MALE")).blockingGet())
        assertEquals(SubmitProfileInformationUsecase.Error.InvalidGender,
            usecase.execute(ProfileInformation(1956, "female")).blockingGet())
        assertSame(profile, core.userProfile)
        assertTrue(server.requests.none { it.path == "/v1/auth" })

        var done = false
        usecase.execute(ProfileInformation(1956, "MALE")).subscribe({}, {}, { done = true })
        waitFor { done }
        assertEquals(1956, core.userProfile.birthYear)
        assertEquals("u1", server.requests.single { it.path == "/v1/auth" }.params["user_id"])
    }
}
