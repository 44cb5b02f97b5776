package com.telsarix.v3mobilesecurity.main

import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.guidewizard.PermissionSettingActivity
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.main.fragment.MainSafeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The launcher entry routes to the home screen, which on a first run asks for the permission setup. */
    @Test
    fun launcherOpensHomeAndFirstRunPermissionSetup() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is V3MobileSecurityApp)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DummyMain::class.java.name, launch.component!!.className)

        val dummy = Robolectric.buildActivity(DummyMain::class.java, launch).setup().get()
        val home = shadowOf(dummy).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val fragments = main.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.fragment_main_safe) is MainSafeFragment)
        assertTrue(fragments.findFragmentById(R.id.fragment_main_menu) is MainMenuFragment)
        val setup = shadowOf(main).nextStartedActivity
        assertEquals(PermissionSettingActivity::class.java.name, setup.component!!.className)
    }
}
