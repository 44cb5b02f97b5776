package com.telsarix.v3mobilesecurity.callblock

import android.Manifest
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.log.LogActivity
import com.telsarix.v3mobilesecurity.notimgr.CallBlockNotification
import com.telsarix.v3mobilesecurity.service.StaticService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallBlockTest.EndingTelecomManager::class])
class CallBlockTest {

    /** The device's telecom service: ends the ringing call it is asked to end. */
    @Implements(TelecomManager::class)
    class EndingTelecomManager : ShadowTelecomManager() {
        @Implementation
        override fun endCall(): Boolean = true
    }

    /** The device's contacts: none. */
    class NoContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p ?: arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME))
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    /** The telephony service the app's tracker listens to (through the app's service). */
    private lateinit var telephony: TelephonyManager

    private fun ring(number: String) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    /**
     * Home menu -> CallBlockActivity: a prefix is added through the add dialog; the tracker (which
     * the app registers on API 26 devices only) sees a ringing call from a matching number, which
     * is ended (through TelecomManager, as from API 28), logged and noticed; the notice's delete
     * receiver clears it. An unknown caller is offered for a report at hang-up; the reported
     * number is blocked on its next call.
     */
    @Test
    fun blockListFromHomeMenuBlocksAndReportsCalls() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.POST_NOTIFICATIONS,
            // Declared by androidx.core's manifest, which this build does not merge; receivers
            // registered as not exported below API 33 need it.
            "com.telsarix.v3mobilesecurity.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.setupContentProvider(NoContacts::class.java, ContactsContract.AUTHORITY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's service runs once the first scan is done.
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        while (shadowOf(app).nextStartedService != null) Unit
        // An Android 8.0 device: the app registers the tracker only up to API 26, from the menu
        // and again when its service (re)starts.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 26)
        val started: Intent
        try {
            main.dispatchMenuAction(MainMenuItem.MENU_CALL_BLOCK)
            var next = shadowOf(main).nextStartedActivity
            while (next.component?.className != CallBlockActivity::class.java.name) next = shadowOf(main).nextStartedActivity
            started = next
            val service = shadowOf(app).nextStartedService
            assertEquals(StaticService::class.java.name, service.component!!.className)
            val tracker = Robolectric.buildService(StaticService::class.java, service).create().startCommand(0, 1).get()
            telephony = tracker.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertNotNull("the tracker listens to the call state", shadowOf(telephony).listener)

        val block = Robolectric.buildActivity(CallBlockActivity::class.java, started).setup().get()
        val host = block.supportFragmentManager.findFragmentById(R.id.call_block_nav_host) as NavHostFragment
        fun page() = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        page().findViewById<ViewGroup>(R.id.item_day_events).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page().findViewById<Button>(R.id.addButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.childFragmentManager.fragments.last().requireView()
        dialog.findViewById<EditText>(R.id.editNumber).setText("070")
        dialog.findViewById<Button>(R.id.buttonConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("070"), ReportDbHandler().listTwoNumbers()!!.map { it.getPhoneNumber() })

        val shown = ShadowDialog.getLatestDialog()
        ring("0701234567")
        assertEquals("no report offered for a blocked call", shown, ShadowDialog.getLatestDialog())
        assertEquals(1, CallBlockSettings.getCallCount(app))
        // The block log (category 3, what the log screen lists) has the ended call.
        assertEquals(listOf("0701234567"), ReportDbHandler().listEventsByType(3)!!.map { it.packageName })
        // The notice follows a second later.
        Thread.sleep(1500)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification("call.block", 1105))
        app.sendBroadcast(Intent(app, CallBlockNotification.NotificationDeleteReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, notifications.getNotification("call.block", 1105))

        // An unknown caller is let through; at hang-up the report sheet offers its reasons.
        ring("0212345678")
        assertEquals(1, CallBlockSettings.getCallCount(app))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.toggle_reason_4).performClick()
        Thread.sleep(300)
        assertEquals(3, ReportDbHandler().getUsageRecord("0212345678")!!.single().getCategory())
        ring("0212345678")
        assertEquals(2, CallBlockSettings.getCallCount(app))

        // The block list page: a number typed in is blocked; so is a hidden caller once its switch is on.
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        host.navController.popBackStack(R.id.cb_main_destination, false)
        idle()
        page().findViewById<ViewGroup>(R.id.item_weak_entries).getChildAt(0).performClick()
        idle()
        page().findViewById<Button>(R.id.addButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.directInputItem).getChildAt(0).performClick()
        idle()
        val input = host.childFragmentManager.fragments.last().requireView()
        input.findViewById<EditText>(R.id.editNumber).setText("0311112222")
        input.findViewById<Button>(R.id.buttonConfirm).performClick()
        idle()
        Thread.sleep(300)
        idle()
        assertEquals(-1, ReportDbHandler().getUsageRecord("0311112222")!!.single().getCategory())
        ring("0311112222")
        assertEquals(3, CallBlockSettings.getCallCount(app))
        host.navController.popBackStack(R.id.cb_main_destination, false)
        idle()
        page().findViewById<ViewGroup>(R.id.item_clir_block).getChildAt(0).performClick()
        ring("")
        assertEquals(4, CallBlockSettings.getCallCount(app))

        // The block log (the call-block screen's log menu) lists the ended calls.
        val cb = Robolectric.buildActivity(CBMainActivity::class.java).setup().get()
        shadowOf(cb).clickMenuItem(com.telsarix.v3mobilesecurity.soda.R.id.action_cb_log)
        val log = Robolectric.buildActivity(LogActivity::class.java, shadowOf(cb).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = log.findViewById<RecyclerView>(R.id.log_list)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        assertEquals(setOf("0701234567", "0212345678", "0311112222", app.getString(R.string.call_block_cause_clir)),
            (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.log_title).text.toString() }.toSet())
    }
}
