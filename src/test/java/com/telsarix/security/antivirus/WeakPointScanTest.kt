package com.telsarix.security.antivirus

import android.os.Looper
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeakPointScanTest {

    /** The root check answers on the main looper, so the device check runs elsewhere while the test idles it. */
    private fun checkDevice(): Pair<Int, Int> {
        val check = CoroutineScope(Dispatchers.IO).async { AntiVirusModuleManager.checkDevice(RuntimeEnvironment.getApplication(), null) }
        val deadline = System.currentTimeMillis() + 20000
        while (!check.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        check(check.isCompleted) { "the device check did not finish" }
        return runBlocking { check.await() }
    }

    /** The device check reports the stale engine as a weak point until an update is recorded. */
    @Test
    fun deviceCheckFlagsTheStaleEngine() {
        val context = RuntimeEnvironment.getApplication()
        val (before, count) = checkDevice()
        assertEquals(WeakPointScanner.FLAG_WEAK_ENGINE, before and WeakPointScanner.FLAG_WEAK_ENGINE)
        assertEquals(0, before and WeakPointScanner.FLAG_ROOTED)
        assertEquals(Integer.bitCount(before), count)

        AntiVirusModuleManager.setLastUpdateTime(context, System.currentTimeMillis())
        WeakPointScanner().saveFlagState(context, WeakPointScanner.FLAG_LOCK, false)
        val (after, _) = checkDevice()
        assertEquals(0, after and (WeakPointScanner.FLAG_WEAK_ENGINE or WeakPointScanner.FLAG_LOCK))
    }
}
