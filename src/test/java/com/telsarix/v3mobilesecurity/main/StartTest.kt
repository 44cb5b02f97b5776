package com.telsarix.v3mobilesecurity.main

import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.StartProgram
import com.telsarix.v3mobilesecurity.guidewizard.EulaActivity
import com.telsarix.v3mobilesecurity.guidewizard.GuideActivity
import com.telsarix.v3mobilesecurity.guidewizard.PermissionSettingActivity
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The launcher entry routes to the home screen; on a first run it goes through the permission
     * setup, the EULA, the guide and the initial scan, and comes back to the home screen.
     */
    @Test
    fun firstRunGoesFromTheLauncherToTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is V3MobileSecurityApp)
        val screens = StartProgram.run("", File("target/start-test"))

        val steps = screens.map { it.javaClass }.filter { it != MainActivity::class.java && it != PermissionRequestEmptyActivity::class.java }
        assertEquals(listOf(DummyMain::class.java, PermissionSettingActivity::class.java, EulaActivity::class.java,
            GuideActivity::class.java, ScanActivity::class.java), steps)
        val home = screens.last() as MainActivity
        assertFalse(home.isFinishing)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_main_menu) is MainMenuFragment)
        assertTrue(PreferenceStore.getBoolean(app, "initscancompleted", false))
    }
}
