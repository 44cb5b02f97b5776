package com.telsarix.v3mobilesecurity.pincode

import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager

@RunWith(RobolectricTestRunner::class)
class PinCodeJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun PinCodeNumberView.tap(key: String) {
        fun find(v: View): Button? = when (v) {
            is Button -> v.takeIf { it.text == key }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(this)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PinCodeNumberView.enter(pin: String) {
        pin.forEach { tap(it.toString()) }
        tap("OK")
    }

    /** The app lock screen of a locked app, as the watcher shows it when the app comes to the front. */
    private fun lockScreenOf(pkg: String): PinCodeActivity {
        PinStore().savePin(app, "1234")
        LockedAppStore.addLockedPackage(app, pkg)
        AppLockService.start(app)
        val started = shadowOf(app).nextStartedService
        val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        val now = System.currentTimeMillis()
        listOf(now - 2000 to "com.android.launcher", now - 1000 to pkg).forEach { (time, name) ->
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).setTimeStamp(time).setPackage(name).build())
        }
        Robolectric.buildService(AppLockService::class.java, started).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val lockIntent = shadowOf(app).nextStartedActivity
        assertEquals(PinCodeActivity::class.java.name, lockIntent.component!!.className)
        return Robolectric.buildActivity(PinCodeActivity::class.java, lockIntent).setup().get()
    }

    @Test
    fun settingAPinStoresItAfterConfirmation() {
        val activity = Robolectric.buildActivity(PinCodeSettingActivity::class.java,
            PinCodeSettingActivity.createIntentWithoutReqType(app)).setup().get()
        val numbers = activity.binding.numbers
        numbers.enter("2580")
        numbers.enter("2581")
        assertFalse(PinStore().hasPin(app))
        numbers.enter("2580")
        numbers.enter("2580")
        assertTrue(PinStore().verifyPin(app, "2580"))
        assertFalse(PinStore().verifyPin(app, "2581"))
    }

    @Test
    fun lockedAppInFrontAsksForThePinAndOnlyTheRightOneUnlocks() {
        val lock = lockScreenOf("com.example.bank")
        val numbers = lock.findViewById<PinCodeNumberView>(com.telsarix.v3mobilesecurity.R.id.numbers)
        numbers.enter("1111")
        assertFalse(lock.isFinishing)
        numbers.enter("1234")
        assertTrue(lock.isFinishing)
    }

    @Test
    fun fifthWrongPinTakesAnIntruderPhoto() {
        val lock = lockScreenOf("com.example.mail")
        val numbers = lock.findViewById<PinCodeNumberView>(com.telsarix.v3mobilesecurity.R.id.numbers)
        repeat(5) { numbers.enter("9999") }
        val recorder = MugshotRecorder(app, PinCodeRequestType.LockedApp)
        assertTrue(recorder.hasRecordedCapture())
        val photos = recorder.getRecentFiles(MugshotRecorder.MAX_FILE_COUNT)!!
        assertEquals(1, photos.size)
        assertTrue(File(photos[0].path).length() > 0)
    }
}
