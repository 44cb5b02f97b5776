package com.telsarix.v3mobilesecurity.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import app.permission.PermissionType2
import android.app.NotificationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionResult
import app.permission.PermissionType as RuntimePermission
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestDialogActivity
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastRuntimeActivity
import permission.PermissionHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.permission.activity.PermissionPanelActivity
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.permission.dialog.IconTextDialog
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastSwitchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's usage-access settings screen. */
    private fun usageAccessScreen() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.android.settings", "UsageAccess"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.android.settings", "UsageAccess"),
            IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Booster without usage access: the app asks for it, sends the user to the system screen with a guide, and goes on once granted. */
    @Test
    fun missingUsageAccessIsAskedForAndTheGrantLetsTheFeatureGoOn() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        usageAccessScreen()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.dispatchMenuAction(MainMenuItem.MENU_BOOSTER)
        val ask = ShadowDialog.getLatestDialog() as IconTextDialog
        ask.findViewById<View>(R.id.setting_btn).performClick()
        val requestIntent = shadowOf(main).nextStartedActivity
        assertEquals(PermissionRequestEmptyActivity::class.java.name, requestIntent.component!!.className)

        val request = Robolectric.buildActivity(PermissionRequestEmptyActivity::class.java, requestIntent).setup().get()
        val system = generateSequence { shadowOf(request).nextStartedActivityForResult }.first { it.intent.action == Settings.ACTION_USAGE_ACCESS_SETTINGS }
        val started = generateSequence { shadowOf(request).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(PermissionToastSwitchActivity::class.java.name in started)
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(request).receiveResult(system.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(request.isFinishing)
        // Granted, the booster goes on to its feature guide.
        assertTrue(ShadowDialog.getLatestDialog() is FeatureGuideDialog)
    }

    /**
     * App lock with nothing granted needs a permission and two accesses, so the home screen opens the panel: it
     * shows the camera permission and the usage and overlay accesses; each grant takes its row away, and the last
     * one closes the panel with OK.
     */
    @Test
    fun permissionPanelShowsWhatIsMissingAndEachGrantTakesItsRowAway() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        usageAccessScreen()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        main.dispatchMenuAction(MainMenuItem.MENU_APP_LOCK)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PermissionPanelActivity::class.java.name, request.intent.component!!.className)
        assertEquals(PermissionType2.APP_LOCK.requestCode, request.requestCode)
        val controller = Robolectric.buildActivity(PermissionPanelActivity::class.java, request.intent).setup()
        val panel = controller.get()
        fun shown(id: Int) = panel.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown(R.id.Si) && shown(R.id.g) && shown(R.id.e))
        assertEquals("Allow usage access", panel.findViewById<TextView>(R.id.g).text.toString())

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        controller.pause().resume()
        assertTrue(shown(R.id.Si) && !shown(R.id.g) && shown(R.id.e))

        panel.findViewById<View>(R.id.Si).performClick()
        assertEquals(Manifest.permission.CAMERA, shadowOf(panel).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        controller.pause()
        panel.onRequestPermissionsResult(PermissionType2.APP_LOCK.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        controller.resume()
        assertTrue(!shown(R.id.Si) && shown(R.id.e))
        assertFalse(panel.isFinishing)

        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertTrue(panel.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(panel).resultCode)
    }

    /**
     * A feature lacking one settings step (NOTIFICATIONS_ALARM with the app's notifications off) gets the request
     * dialog: it lists the step, its button opens the app's notification settings, and once they are on the dialog
     * closes with OK.
     */
    @Test
    fun missingSettingsStepIsListedAndDoingItClosesTheDialog() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(notifications).setNotificationsEnabled(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        PermissionHelper(main).requestPermissions(PermissionType2.NOTIFICATIONS_ALARM)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PermissionRequestDialogActivity::class.java.name, request.intent.component!!.className)

        val controller = Robolectric.buildActivity(PermissionRequestDialogActivity::class.java, request.intent).setup()
        val dialog = controller.get()
        val list = dialog.findViewById<RecyclerView>(R.id.permissionList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.config_text_notification), row.findViewById<TextView>(R.id.M00_00030).text.toString())
        row.findViewById<View>(R.id.M00_00039).performClick()
        val settings = shadowOf(dialog).nextStartedActivityForResult
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.intent.action)

        shadowOf(notifications).setNotificationsEnabled(true)
        shadowOf(dialog).receiveResult(settings.intent, Activity.RESULT_OK, null)
        controller.pause().resume()
        assertTrue(dialog.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
    }

    /** A permission denied for good: the ask leads to the app's details screen with a guide naming the permission. */
    @Test
    fun deniedPermissionGuideNamesIt() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.applyPermissionResult(PermissionType2.QRCODE, mapOf(RuntimePermission.CAMERA to PermissionResult.DeniedNoShow))
        (ShadowDialog.getLatestDialog() as IconTextDialog).findViewById<View>(R.id.setting_btn).performClick()
        val emptyIntent = shadowOf(main).nextStartedActivity
        assertEquals(PermissionRequestEmptyActivity::class.java.name, emptyIntent.component!!.className)

        val request = Robolectric.buildActivity(PermissionRequestEmptyActivity::class.java, emptyIntent).setup().get()
        assertTrue(generateSequence { shadowOf(request).nextStartedActivityForResult }.any { it.intent.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        val guideIntent = generateSequence { shadowOf(request).nextStartedActivity }.first { it.component?.className == PermissionToastRuntimeActivity::class.java.name }
        val guide = Robolectric.buildActivity(PermissionToastRuntimeActivity::class.java, guideIntent).setup().get()
        assertEquals(app.getString(R.string.runtimeToastMessageFormat).format(app.getString(R.string.permissionCamera)),
            guide.findViewById<TextView>(R.id.runtimeToastMessage).text.toString())
    }
}
