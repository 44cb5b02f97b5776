package com.zenvitec.buzzad.benefit.privacy

import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrivacyPolicyUseCaseTest {

    private fun useCase() = PrivacyPolicyUseCase(
        PrivacyPolicyRepositoryImpl(PrivacyPolicyLocalDataSource(PreferenceStore(RuntimeEnvironment.getApplication(), "buzzad.benefit.app-1"))),
        PrivacyPolicyEventManager()
    )

    /** Consent is stored, announced to the listeners still registered, and read back by a new instance. */
    @Test
    fun consentIsStoredAndAnnounced() {
        val useCase = useCase()
        val events = mutableListOf<Boolean>()
        val listener = object : PrivacyPolicyEventListener {
            override fun onPrivacyPolicyUpdated(isAccepted: Boolean) { events += isAccepted }
        }
        assertFalse(useCase.isAccepted())
        useCase.registerPrivacyPolicyUpdateListener(listener)
        useCase.updateAcceptedStatus(true)
        assertTrue(useCase().isAccepted())

        useCase.unregisterPrivacyPolicyUpdateListener(listener)
        useCase.updateAcceptedStatus(false)
        assertFalse(useCase().isAccepted())
        assertEquals(listOf(true), events)
    }
}
