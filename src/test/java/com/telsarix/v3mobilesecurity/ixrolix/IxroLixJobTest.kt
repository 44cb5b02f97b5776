package com.telsarix.v3mobilesecurity.ixrolix

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import app.remoteconfig.RemoteUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.LeakageInspectionSetting
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.fragment.MainSafeFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IxroLixJobTest {
    private val server = MsgCheckServer().install()

    init {
        DeviceKeyStore.install()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    private fun idle(seconds: Long = 0) = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 25))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun page(activity: IxroLixActivity): Fragment {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.ixrolix_nav_host) as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    /** An empty remote setting for the leak check falls back to the default: the check stays on. */
    @Test
    fun emptyRemoteSettingKeepsLeakCheckOn() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>(RemoteUtil.personal_info_leakage_inspection_key to ""))
        idle()
        assertTrue(LeakageInspectionSetting().isLeakageInspectionEnabled())
    }

    /**
     * Home banner -> leak check: an empty or malformed address keeps "next" off; a valid one gets
     * a code from the server, the code registers the address and the scan lists the server's leak.
     */
    @Test
    fun mailThenCodeThenLeakList() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        (main.supportFragmentManager.findFragmentById(R.id.fragment_main_safe) as MainSafeFragment).onBannerClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(IxroLixActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(IxroLixActivity::class.java, started).setup()
        val activity = controller.get()

        page(activity).requireView().findViewById<View>(R.id.bottom_button).performClick()
        val mail = page(activity)
        assertEquals("IxroLixMailFragment", mail.javaClass.simpleName)
        val next = mail.requireView().findViewById<View>(R.id.bottomButton)
        val email = mail.requireView().findViewById<EditText>(R.id.email_edit_text)
        for (refused in listOf("", "user@", "not an address")) {
            email.setText(refused)
            assertFalse(refused, next.isEnabled)
        }
        email.setText("user@example.com")
        assertTrue(next.isEnabled)
        next.performClick()
        idle(1)
        assertEquals(20, server.requestTypes.last())

        mail.requireView().findViewById<EditText>(R.id.verify_edit_text).setText("123456")
        assertTrue(next.isEnabled)
        next.performClick()
        idle(2)
        assertEquals(listOf(20, 21), server.requestTypes.take(2))
        assertEquals("IxroLixProgressFragment", page(activity).javaClass.simpleName)

        // The scan runs in the background and comes back to the screen with its result.
        var back: android.content.Intent? = null
        for (i in 0 until 100) {
            idle()
            back = shadowOf(app).nextStartedActivity
            if (back != null) break
        }
        controller.newIntent(back!!)
        assertEquals("IxroLixMainFragment", page(activity).javaClass.simpleName)
        assertEquals(listOf("https://forum.example/users"), activity.dataStore.leaks.map { it.site })
        assertEquals("user@example.com", activity.dataStore.getTargetEmail().email)

        // The card opens the list (header, the leak, footer on screen); the leak's row its detail.
        page(activity).requireView().findViewById<View>(R.id.cardButton).performClick()
        idle(1)
        val list = page(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.childCount)
        list.getChildAt(1).findViewById<View>(R.id.button).performClick()
        idle(1)
        val detail = page(activity)
        assertEquals("IxroLixItemFragment", detail.javaClass.simpleName)
        // Header, the leak, the divider and the footer.
        assertEquals(4, detail.requireView().findViewById<RecyclerView>(R.id.recycler_view).childCount)
    }
}
