package com.telsarix.v3mobilesecurity.boostplus

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.boostplus.adapter.ProcessAdapter
import com.telsarix.v3mobilesecurity.boostplus.task.AppListLoadTask
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver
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

@RunWith(RobolectricTestRunner::class)
class BoostPlusTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activityManager = app.getSystemService(ActivityManager::class.java)

    /** Opens the booster (started as the parked older shop-event bridge did: nothing built starts it) and waits for its list. */
    private fun openBooster(): Pair<BoostMainActivity, RecyclerView> {
        val booster = Robolectric.buildActivity(BoostMainActivity::class.java).setup().get()
        val list = booster.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 2 && booster.findViewById<View>(R.id.startboostbtn).isEnabled }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return booster to list
    }

    private fun items(list: RecyclerView) = (list.adapter as ProcessAdapter).items

    private fun boost(booster: BoostMainActivity) {
        booster.findViewById<View>(R.id.startboostbtn).performClick()
        waitFor { booster.findViewById<View>(R.id.layout_boostmain_result).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, booster.findViewById<View>(R.id.layout_boostmain_result).visibility)
    }

    /**
     * The booster lists the apps gone to the background, stops the checked ones, and keeps the apps the
     * user unchecked on the exception list, which a later boost respects; its weekly reminder fires.
     */
    @Test
    fun stopsBackgroundAppsAndKeepsExceptions() {
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // The game went to the background first, the chat app last: a boost stops them in that order.
        for ((age, pkg) in listOf(120_000L to "com.example.game", 60_000L to "com.example.chat")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg }
            })
            usage.addEvent(pkg, System.currentTimeMillis() - age, UsageEvents.Event.ACTIVITY_PAUSED)
        }

        // The user unchecks the chat app (it goes on the exception list) and boosts: only the game is stopped.
        val (booster, list) = openBooster()
        list.findViewHolderForAdapterPosition(items(list).indexOfFirst { it.packageName == "com.example.chat" })!!.itemView.performClick()
        assertEquals("com.example.chat;", PreferenceStore.getString(app, "exce_app_list", ""))
        boost(booster)
        assertEquals("com.example.game", shadowOf(activityManager).backgroundPackage)

        // A later boost lists the chat app unchecked and again stops only the game.
        val (again, againList) = openBooster()
        assertFalse(items(againList).single { it.packageName == "com.example.chat" }.checked)
        boost(again)
        assertEquals("com.example.game", shadowOf(activityManager).backgroundPackage)

        // The exception list screen shows the chat app; tapping it takes the app off the list.
        val exceptions = Robolectric.buildActivity(BoostExceptionListActivity::class.java).setup().get()
        val exceptionList = exceptions.findViewById<RecyclerView>(R.id.recycler)
        waitFor { exceptionList.adapter!!.itemCount == 1 }
        exceptionList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        exceptionList.layout(0, 0, 1080, 1920)
        exceptionList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("", PreferenceStore.getString(app, "exce_app_list", ""))
        // No launchable app is left to add: the add button shows the limit dialog instead.
        exceptions.findViewById<View>(R.id.button_add).performClick()
        val limit = ShadowDialog.getLatestDialog()
        assertTrue(limit.isShowing)
        assertEquals(app.getString(R.string.EXCP_APP_TXT02), limit.findViewById<TextView>(android.R.id.message).text.toString())

        // The boost scheduled the weekly booster reminder; when it fires, the quick menu shows the booster hint.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == FeatureAlarmReceiver.ACTION_BOOST_ALARM }
        assertEquals(7L * 24 * 60 * 60 * 1000, alarm.intervalMs)
        alarms.fireAlarm(alarm)
        waitFor { PreferenceStore.getBoolean(app, "booster_inform", false) }
        assertTrue(PreferenceStore.getBoolean(app, "booster_inform", false))
    }

    /** An app whose name ends an excepted app's name is not taken for that one: it can still be added. */
    @Test
    fun appWithTailOfExceptedNameCanBeAdded() {
        val pkg = "example.chat"
        val info = ApplicationInfo().apply { packageName = pkg; name = pkg }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info } })
        PreferenceStore.putString(app, "exce_app_list", "com.example.chat;")

        assertEquals(listOf(pkg), AppListLoadTask.findApps(app, false).map { it.packageName })
    }
}
