package com.telsarix.v3mobilesecurity.google

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.google.fcm.SodaMessagingService
import com.telsarix.v3mobilesecurity.google.fcm.worker.TokenUpdateWorker
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class TokenRegistrationTest {

    /** A new messaging token is kept and, once online, registered with the server by TokenUpdateWorker. */
    @Test
    fun newTokenIsRegisteredByItsWorker() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, FcmRegistration.GCM_ENABLED_KEY, true)
        MsgCheckServer().install().use { server ->
            Robolectric.buildService(SodaMessagingService::class.java).create().get().onNewToken("token-1")
            assertEquals("token-1", FcmRegistration.getRegId(app))

            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(TokenUpdateWorker.TAG).get().single()
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
            var state = work.state
            repeat(100) { if (!state.isFinished) { Thread.sleep(100); state = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state } }
            assertEquals(server.requestTypes.toString(), WorkInfo.State.SUCCEEDED, state)
            assertTrue(server.requestTypes.toString(), 4 in server.requestTypes)
        }
    }
}
