package com.telsarix.v3mobilesecurity.flashlight

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainEventReceiver
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.widget.FlashlightWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlashlightTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /** Taps the flashlight widget (made on this SDK) and returns the screen it starts. */
    private fun tapWidget(): Intent? {
        shadowOf(app).clearNextStartedActivities()
        val id = widgets.createWidget(FlashlightWidgetProvider::class.java, R.layout.flashlightWidget)
        widgets.getViewFor(id).findViewById<View>(R.id.widgetButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * A device with a flash: without the torch the widget shows FLError; once the camera is there
     * the widget's bridge turns the torch on and off. On Android 11 the widget goes through the
     * receiver, which asks for the camera permission with FLPermission.
     */
    @Test
    fun widgetTogglesTorchOrReportsItsErrors() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        MainEventReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        PreferenceStore.putBoolean(app, "initscancompleted", true)

        val bridge = tapWidget()!!
        Robolectric.buildActivity(FLBridgeActivity::class.java, bridge).setup()
        val error = shadowOf(app).nextStartedActivity
        assertEquals(FLErrorActivity::class.java.name, error.component!!.className)
        val errorScreen = Robolectric.buildActivity(FLErrorActivity::class.java, error).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        assertTrue(errorScreen.isFinishing)

        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        Robolectric.buildActivity(FLBridgeActivity::class.java, tapWidget()).setup()
        assertTrue(cameras.getTorchMode("0"))
        Robolectric.buildActivity(FLBridgeActivity::class.java, tapWidget()).setup()
        assertTrue(!cameras.getTorchMode("0"))

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        val ask = try {
            tapWidget()!!
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(FLPermissionActivity::class.java.name, ask.component!!.className)
        Robolectric.buildActivity(FLPermissionActivity::class.java, ask).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** On a device with a light sensor the widget's bridge turns the torch on once the sensor has been read (a second). */
    @Test
    fun widgetTurnsTorchOnWithALightSensor() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        MainEventReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())

        Robolectric.buildActivity(FLBridgeActivity::class.java, tapWidget()).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(cameras.getTorchMode("0"))
        // The torch's availability is kept statically: the camera leaves again for the other tests.
        cameras.removeCamera("0")
    }
}
