package com.telsarix.v3mobilesecurity.donotdisturb

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.appcompat.widget.SwitchCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DndTest {

    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    /** The app offers do-not-disturb up to Android 8.0: home menu -> DNDSettingActivity; its switch mutes and restores the ringer. */
    @Test
    fun dndSwitchFromHomeMenuMutesAndRestoresRinger() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O)
        main.dispatchMenuAction(MainMenuItem.MENU_DND)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != DNDSettingActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val dnd = Robolectric.buildActivity(DNDSettingActivity::class.java, started).setup().get()
        val now = dnd.findViewById<SwitchCompat>(R.id.dnd_setting_now)
        now.performClick()
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        now.performClick()
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
    }
}
