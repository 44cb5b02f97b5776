package com.telsarix.v3mobilesecurity.pincode

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Apart from PinCodeJobsTest: the lock service keeps its state in the process, as on a device. */
@RunWith(RobolectricTestRunner::class)
class IntruderPhotoTest {
    @Test
    fun fifthWrongPinTakesAnIntruderPhoto() {
        val lock = lockScreenOf("com.example.mail").get()
        val numbers = lock.findViewById<PinCodeNumberView>(R.id.numbers)
        repeat(5) { numbers.enter("9999") }
        val recorder = MugshotRecorder(application, PinCodeRequestType.LockedApp)
        assertTrue(recorder.hasRecordedCapture())
        val photos = recorder.getRecentFiles(MugshotRecorder.MAX_FILE_COUNT)!!
        assertEquals(1, photos.size)
        assertTrue(File(photos[0].path).length() > 0)
    }
}
