package com.telsarix.v3mobilesecurity.cleaner

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Own class: the result page writes to the database, which a second test in one class finds closed. */
@RunWith(RobolectricTestRunner::class)
class CleanerProgressTest {

    /** A progress page with nothing left to delete (e.g. rebuilt after the app was closed) still ends on the result page. */
    @Test
    fun progressWithNothingToDeleteEndsOnTheResult() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        val cleaner = Robolectric.buildActivity(CleanerMainActivity::class.java).setup().get()
        val host = cleaner.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.cleanerScanFragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("CleanerResultFragment", host.childFragmentManager.fragments.first().javaClass.simpleName)
    }
}
