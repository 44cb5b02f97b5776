package com.telsarix.boostermodule

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import androidx.navigation.fragment.NavHostFragment
import androidx.work.testing.WorkManagerTestInitHelper
import app.items.OperationResult
import app.remoteconfig.RemoteUtil
import booster.config.BoosterLauncher
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.boostermodule.internal.model.CheckedPackageStore
import com.telsarix.boostermodule.internal.service.BoostJobController
import com.telsarix.boostermodule.internal.ui.activity.BoosterMainActivity
import com.telsarix.boostermodule.internal.ui.cover.BoosterCoverLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BoosterJobTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(30) }

    private fun deliver(service: ServiceController<UrlScanAccService>) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 1)
            idle()
        }
    }

    /** The settings screen of the app in front, showing one button in its own window. */
    private fun settingsScreen(service: UrlScanAccService, window: Int, label: String) {
        val button = AccessibilityNodeInfo.obtain().apply { text = label; isClickable = true; isEnabled = true }
        val root = AccessibilityNodeInfo.obtain()
        listOf(root, button).forEach { shadowOf(it).setAccessibilityWindowInfo(AccessibilityWindowInfo.obtain().also { w -> shadowOf(w).setId(window) }) }
        shadowOf(root).addChild(button)
        // as the system hands them over: sealed
        listOf(root, button).forEach { ReflectionHelpers.callInstanceMethod<Unit>(it, "setSealed", ClassParameter.from(Boolean::class.javaPrimitiveType, true)) }
        shadowOf(service).setRootInActiveWindow(root)
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.android.settings" })
        idle()
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).performedActions)
    }

    /** Home menu "booster" -> BoosterLauncher -> booster screen -> the accessibility service force-stops the apps in turn under its cover. */
    @Test
    fun homeMenuBoostForceStopsAppsUnderCover() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>(RemoteUtil.memory_saver_activation_key to true))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            app.packageName + "/" + UrlScanAccService::class.java.name)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val pkgs = listOf("com.demo.game", "com.demo.chat")
        for (pkg in pkgs) {
            val info = ApplicationInfo().apply { packageName = pkg; flags = ApplicationInfo.FLAG_INSTALLED; name = pkg }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info } })
            CheckedPackageStore.setPackageChecked(app, pkg, true) // the user's earlier pick
        }
        val service = Robolectric.buildService(UrlScanAccService::class.java).create()
        assertTrue(BoosterLauncher.isEnabled(app))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        (main.supportFragmentManager.findFragmentById(R.id.fragment_main_menu) as MainMenuFragment).itemClickListener(MainMenuItem.MENU_BOOSTER)
        deliver(service)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BoosterMainActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(BoosterMainActivity::class.java, started).setup()
        val booster = screen.get()
        idle()
        val host = booster.supportFragmentManager.fragments.first() as NavHostFragment
        host.childFragmentManager.fragments.first().requireView().findViewById<android.view.View>(Resources2.Id.start_button).performClick()
        deliver(service)

        // The cover is up.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(WindowManager::class.java))
        val cover = windows.views.single { it is BoosterCoverLayout }
        // Its screen-state receiver hides it while the screen is off and shows it again once the user unlocks.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)); idle()
        assertEquals(android.view.View.GONE, cover.visibility)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)); idle()
        assertEquals(android.view.View.VISIBLE, cover.visibility)
        // Each app in turn: its settings page opens, and its force-stop button, then the confirmation, are pressed.
        val stopped = (0..1).map { i ->
            val details = shadowOf(app).nextStartedActivity
            settingsScreen(service.get(), 2 * i + 1, "Force Stop")
            settingsScreen(service.get(), 2 * i + 2, "OK")
            details.dataString
        }
        assertEquals(pkgs.map { "package:$it" }.toSet(), stopped.toSet())
        val closed = shadowOf(app).nextStartedActivity
        assertEquals(BoosterMainActivity::class.java.name, closed.component!!.className)
        assertEquals(OperationResult.SUCCEED, booster.closeType)
        // Back in front, the booster shows its result page, whose button closes it.
        screen.pause().resume()
        idle()
        val result = host.childFragmentManager.fragments.first()
        assertEquals("BoosterResultFragment", result.javaClass.simpleName)
        result.requireView().findViewById<android.view.View>(com.telsarix.boostermodule.R.id.result_confirm_button).performClick()
        assertTrue(booster.isFinishing)
    }

    /** A restart: stopJob and then startMonitor at once, while the background pool is busy; the new monitor still runs. */
    @Test
    fun monitorStartedRightAfterStopJobRuns() {
        val busy = CountDownLatch(1)
        repeat(maxOf(2, Runtime.getRuntime().availableProcessors())) { CoroutineScope(Dispatchers.Default).launch { busy.await() } }
        val ran = CountDownLatch(1)
        val controller = BoostJobController()
        controller.stopJob()
        controller.startMonitor(app, { true }) { ran.countDown() }
        busy.countDown()
        assertTrue(ran.await(6, TimeUnit.SECONDS))
        controller.stopJob()
    }
}
