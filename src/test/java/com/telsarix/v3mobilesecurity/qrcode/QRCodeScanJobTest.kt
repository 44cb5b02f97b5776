package com.telsarix.v3mobilesecurity.qrcode

import android.Manifest
import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Looper
import android.view.TextureView
import androidx.fragment.app.Fragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import fragments.ResultFragment
import fragments.WarningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QRCodeScanJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /** Runs the home menu's QR code item up to the scanner's result and returns the fragment shown for it. */
    private fun scan(contents: String): Fragment? {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_QRCODE)
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == QRCodeBaseActivity::class.java.name }
        val qr = Robolectric.buildActivity(QRCodeBaseActivity::class.java, started).setup().get()
        val camera = shadowOf(qr).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, camera.intent.component?.className)
        val scanner = Robolectric.buildActivity(QRCodeScanActivity::class.java, camera.intent).setup().get()
        showCode(scanner, contents)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        shadowOf(qr).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        // The URL check runs on the IO dispatcher and answers on the main thread.
        var shown: Fragment? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = qr.supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (shown is ResultFragment || shown is WarningFragment) break
            Thread.sleep(50)
        }
        return shown
    }

    /**
     * The device's display and camera: the preview's texture becomes available at the size the scanner lays it
     * out at, and each preview frame shows [contents] as a QR code, until the scanner has decoded one and finishes.
     */
    private fun showCode(scanner: QRCodeScanActivity, contents: String) {
        val preview = scanner.findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).barcodeView
        val texture = preview.getChildAt(0) as TextureView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (scanner.isFinishing) return
            if (texture.surfaceTexture == null && texture.width > 0) {
                val surface = SurfaceTexture(0).also { texture.setSurfaceTexture(it) }
                texture.surfaceTextureListener?.onSurfaceTextureAvailable(surface, texture.width, texture.height)
            }
            val manager = preview.cameraInstance?.let { ReflectionHelpers.getField<Any>(it, "cameraManager") }
            val camera = manager?.let { ReflectionHelpers.getField<Camera?>(it, "camera") }
            if (camera != null && shadowOf(camera).isPreviewing) {
                val size = camera.parameters.previewSize
                shadowOf(camera).invokePreviewCallback(frame(contents, size.width, size.height))
            }
            Thread.sleep(20)
        }
    }

    /** An NV21 preview frame of [width] x [height]: a QR code of [contents] in the middle of a white picture. */
    private fun frame(contents: String, width: Int, height: Int): ByteArray {
        val side = minOf(width, height) / 2
        val code = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, side, side)
        val left = (width - code.width) / 2
        val top = (height - code.height) / 2
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            val dark = x - left in 0 until code.width && y - top in 0 until code.height && code[x - left, y - top]
            frame[y * width + x] = if (dark) 0 else 255.toByte()
        }
        return frame
    }

    /** A scanned URL goes to the URL check; the server's malicious verdict shows the warning. */
    @Test
    fun maliciousUrlInCodeWarns() {
        assertTrue(scan("http://phishing.example/login") is WarningFragment)
        assertEquals(listOf(3), server.requestTypes.filter { it == 3 })
    }

    /** A URL the server judges safe is shown as a result the user can open. */
    @Test
    fun safeUrlInCodeIsOffered() {
        assertTrue(scan("https://bank.example/") is ResultFragment)
    }
}
