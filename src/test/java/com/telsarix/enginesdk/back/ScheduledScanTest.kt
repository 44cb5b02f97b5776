package com.telsarix.enginesdk.back

import android.app.job.JobScheduler
import android.app.job.JobService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScheduledScanTest {
    /** Scheduled again after stop, with the settings already given: the period stays 15 minutes. */
    @Test
    fun rescheduleAfterStopKeepsThePeriod() {
        val app = RuntimeEnvironment.getApplication()
        val scan = ScheduledScan.getInstance().setPeriodMinutes(15).setLicense("key").setServiceClass(JobService::class.java)
        assertEquals(0, scan.initialize(app))
        assertEquals(0, scan.stop(app))
        assertEquals(0, scan.initialize(app))
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(15 * 60 * 1000L, job.intervalMillis)
        assertEquals(15L, scan.periodMinutes)
    }
}
