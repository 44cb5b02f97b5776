package com.telsarix.security.antivirus

import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WeakPointScanTest {

    /** The device check reports the stale engine as a weak point until an update is recorded. */
    @Test
    fun deviceCheckFlagsTheStaleEngine() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val (before, count) = AntiVirusModuleManager.checkDevice(context, null)
        assertEquals(WeakPointScanner.FLAG_WEAK_ENGINE, before and WeakPointScanner.FLAG_WEAK_ENGINE)
        assertEquals(0, before and WeakPointScanner.FLAG_ROOTED)
        assertEquals(Integer.bitCount(before), count)

        AntiVirusModuleManager.setLastUpdateTime(context, System.currentTimeMillis())
        WeakPointScanner().saveFlagState(context, WeakPointScanner.FLAG_LOCK, false)
        val (after, _) = AntiVirusModuleManager.checkDevice(context, null)
        assertEquals(0, after and (WeakPointScanner.FLAG_WEAK_ENGINE or WeakPointScanner.FLAG_LOCK))
    }
}
