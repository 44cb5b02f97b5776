package com.telsarix.v3mobilesecurity.pincode

import android.Manifest
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** Apart from PinCodeJobsTest: the lock service keeps its state in the process, as on a device. */
@RunWith(RobolectricTestRunner::class)
class FingerprintUnlockTest {
    /** A device with a secure lock screen and an enrolled fingerprint, fingerprint use chosen with the PIN. */
    @Test
    fun aRecognisedFingerprintUnlocksTheLockedAppAndAnUnknownOneDoesNot() {
        DeviceKeyStore.install()
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(application).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        shadowOf(application.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        val finger = Shadow.extract<ShadowFingerprintManager>(application.getSystemService(FingerprintManager::class.java))
        finger.setIsHardwareDetected(true)
        finger.setDefaultFingerprints(1)
        PreferenceStore.putBoolean(application, "SODA_FP", true)
        val lock = lockScreenOf("com.example.notes")
        idle()
        finger.authenticationFails()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(lock.get().isFinishing)
        finger.authenticationSucceeds()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(lock.get().isFinishing)
    }
}
