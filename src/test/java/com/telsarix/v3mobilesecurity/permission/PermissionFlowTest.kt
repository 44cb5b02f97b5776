package com.telsarix.v3mobilesecurity.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.permission.dialog.IconTextDialog
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastSwitchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {

    /** Booster without usage access: the app asks for it, sends the user to the system screen with a guide, and goes on once granted. */
    @Test
    fun missingUsageAccessIsAskedForAndTheGrantLetsTheFeatureGoOn() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        // The device's usage-access settings screen.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.android.settings", "UsageAccess"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.android.settings", "UsageAccess"),
            IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.dispatchMenuAction(MainMenuItem.MENU_BOOSTER)
        val ask = ShadowDialog.getLatestDialog() as IconTextDialog
        ask.findViewById<View>(AppResources.ViewIds.setting_btn).performClick()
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
}
