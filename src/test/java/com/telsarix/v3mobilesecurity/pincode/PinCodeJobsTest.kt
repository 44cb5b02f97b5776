package com.telsarix.v3mobilesecurity.pincode

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.binding.AppListItemBinding
import app.ui.binding.ApplockListBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.activity.AppLockActivity
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailPasswordSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager

internal val application: Application get() = RuntimeEnvironment.getApplication()

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun View.find(test: (View) -> Boolean): View? = when {
    test(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(test) }
    else -> null
}

internal fun PinCodeNumberView.enter(pin: String) {
    (pin.map { it.toString() } + "OK").forEach { key ->
        find { it is Button && it.text == key }!!.performClick()
        idle()
    }
}

/** The next screen the app started of this class (others, e.g. the first-run setup, are passed over). */
internal fun started(cls: Class<*>): Intent =
    generateSequence { shadowOf(application).nextStartedActivity }.first { it.component?.className == cls.name }

/** Like [started], for a screen that background work starts: lets it run until that screen is started. */
internal fun startedSoon(cls: Class<*>): Intent {
    var next: Intent? = null
    idleUntil { next = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; next != null }
    return next!!
}

/** The launcher opens the home screen (app lock's permissions given) and its app lock menu item is chosen. */
internal fun openAppLockFromHome() {
    WorkManagerTestInitHelper.initializeTestWorkManager(application)
    shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
    shadowOf(application.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.packageName, AppOpsManager.MODE_ALLOWED)
    ShadowSettings.setCanDrawOverlays(true)
    Robolectric.buildActivity(DummyMain::class.java, application.packageManager.getLaunchIntentForPackage(application.packageName)).setup()
    val home = Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup().get()
    home.dispatchMenuAction(MainMenuItem.MENU_APP_LOCK)
    idle()
}

/** The PIN dialog on screen. */
internal fun pinDialog(): PinCodeNumberView = ShadowDialog.getShownDialogs().filter { it.isShowing }
    .firstNotNullOf { it.findViewById<PinCodeNumberView>(R.id.pin_dialog_numbers) }

/** The app lock screen, opened from home with the PIN "1234". */
internal fun appLockScreen(): AppLockActivity {
    openAppLockFromHome()
    pinDialog().enter("1234")
    return Robolectric.buildActivity(AppLockActivity::class.java, started(AppLockActivity::class.java)).setup().get()
}

/** The app chosen on the app lock screen, and the lock screen the watcher shows when it comes to the front. */
internal fun lockScreenOf(pkg: String): ActivityController<PinCodeActivity> {
    val main = ComponentName(pkg, "$pkg.Main")
    shadowOf(application.packageManager).addActivityIfNotPresent(main)
    shadowOf(application.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    PinStore().savePin(application, "1234")
    val screen = appLockScreen()
    val list = ApplockListBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    list.btnCoachApplock.performClick()
    var row: View? = null
    for (i in 0 until 200) {
        idle()
        row = list.recyclerview.find { it is TextView && it.text.startsWith(pkg) }
        if (row != null) break
        Thread.sleep(20)
    }
    AppListItemBinding.bind(list.recyclerview.findContainingItemView(row!!)!!).applistLayout.performClick()
    assertTrue(LockedAppStore.isPackageLocked(application, pkg))

    val started = shadowOf(application).nextStartedService
    assertEquals(AppLockService::class.java.name, started.component!!.className)
    inFront("com.android.launcher")
    inFront(pkg)
    Robolectric.buildService(AppLockService::class.java, started).create().startCommand(0, 1)
    idle()
    return Robolectric.buildActivity(PinCodeActivity::class.java, started(PinCodeActivity::class.java)).setup()
}

private var lastEvent = 0L

/** The app comes to the front (as usage access tells it, a second after the last one), and the watcher's next look has passed. */
internal fun inFront(pkg: String) {
    lastEvent = maxOf(lastEvent + 1000, System.currentTimeMillis() - 60_000)
    shadowOf(application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).addEvent(
        ShadowUsageStatsManager.EventBuilder.buildEvent().setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
            .setTimeStamp(lastEvent).setPackage(pkg).build())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

@RunWith(RobolectricTestRunner::class)
class PinCodeJobsTest {
    @Test
    fun appLockWithoutAPinSetsOneUpAndStoresItAfterConfirmation() {
        openAppLockFromHome()
        val setting = Robolectric.buildActivity(PinCodeSettingActivity::class.java,
            started(PinCodeSettingActivity::class.java)).setup().get()
        val numbers = setting.binding.numbers
        numbers.enter("2580")
        numbers.enter("2581")
        assertFalse(PinStore().hasPin(application))
        numbers.enter("2580")
        numbers.enter("2580")
        assertTrue(PinStore().verifyPin(application, "2580"))
        assertFalse(PinStore().verifyPin(application, "2581"))
        // The e-mail backup hands the PIN to a mail app; back from it, the app lock screen opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        val chooser = shadowOf(setting).nextStartedActivityForResult.intent
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertEquals(application.getString(R.string.pin_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(application.getString(R.string.pin_email_body, "2580"), mail.getStringExtra(Intent.EXTRA_TEXT))
        shadowOf(setting).receiveResult(chooser, Activity.RESULT_OK, null)
        idle()
        started(AppLockActivity::class.java)
    }

    /** A new PIN confirmed and its e-mail backup declined: the PIN screen closes with the success result (10). */
    @Test
    fun aNewPinWithoutBackupClosesWithTheSuccessResult() {
        val setting = Robolectric.buildActivity(PinCodeSettingActivity::class.java,
            PinCodeSettingActivity.createIntentWithoutReqType(application)).setup().get()
        setting.binding.numbers.enter("2580")
        setting.binding.numbers.enter("2580")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(setting.isFinishing)
        assertEquals(10, shadowOf(setting).resultCode)
    }

    @Test
    fun lockedAppInFrontAsksForThePinAndOnlyTheRightOneUnlocksItUntilItLeaves() {
        val lock = lockScreenOf("com.example.bank")
        val numbers = lock.get().findViewById<PinCodeNumberView>(R.id.numbers)
        numbers.enter("1111")
        assertFalse(lock.get().isFinishing)
        numbers.enter("1234")
        assertTrue(lock.get().isFinishing)
        lock.pause().stop().destroy()
        inFront("com.example.bank")
        assertTrue(generateSequence { shadowOf(application).nextStartedActivity }
            .none { it.component?.className == PinCodeActivity::class.java.name })
        inFront("com.android.launcher")
        inFront("com.example.bank")
        started(PinCodeActivity::class.java)
    }

    /** The locked app is the only app opened in the last ten minutes: the watcher still asks for the PIN. */
    @Test
    fun lockedAppOpenedAloneAsksForThePin() {
        AppLockService.release()
        PinStore().savePin(application, "1234")
        LockedAppStore.addLockedPackage(application, "com.example.mail")
        inFront("com.example.mail")
        Robolectric.buildService(AppLockService::class.java).create().startCommand(0, 1)
        idle()
        Robolectric.buildActivity(PinCodeActivity::class.java, started(PinCodeActivity::class.java)).setup()
            .pause().stop().destroy()
    }

    /**
     * Settings tab -> password, after the PIN: the backup item asks the PIN and hands it to the device's mail app (the
     * code sends no mail itself); the change item asks the PIN and opens the PIN setting, which stores the new one.
     */
    @Test
    fun passwordSettingsMailThePinBackupAndChangeThePin() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application)
        shadowOf(application.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.packageName, AppOpsManager.MODE_ALLOWED)
        PinStore().savePin(application, "1234")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        (home.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment)
            .findPreference<Preference>("passwordSetting")!!.performClick()
        pinDialog().enter("1234")
        val screen = Robolectric.buildActivity(SettingDetailPasswordSettingActivity::class.java,
            started(SettingDetailPasswordSettingActivity::class.java)).setup().get()
        val password = screen.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat

        password.findPreference<Preference>("setting_app_lock_password_backup")!!.performClick()
        pinDialog().enter("1234")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
        val mail = generateSequence { shadowOf(application).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
            .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(application.getString(R.string.pin_code_recovery_email_body, "1234"), mail.getStringExtra(Intent.EXTRA_TEXT))

        password.findPreference<Preference>("setting_app_lock_password")!!.performClick()
        pinDialog().enter("1234")
        val numbers = Robolectric.buildActivity(PinCodeSettingActivity::class.java,
            started(PinCodeSettingActivity::class.java)).setup().get().binding.numbers
        numbers.enter("5678")
        numbers.enter("5678")
        assertTrue(PinStore().verifyPin(application, "5678"))
    }
}
