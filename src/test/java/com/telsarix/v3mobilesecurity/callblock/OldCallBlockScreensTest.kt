package com.telsarix.v3mobilesecurity.callblock

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telsarix.v3mobilesecurity.data.BlockedNumber
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.log.LogActivity
import com.telsarix.v3mobilesecurity.soda.R
import model2.TwoNumberModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The older call-block screens (reached by explicit intent only) write to the list CallBlocker checks. */
@RunWith(RobolectricTestRunner::class)
class OldCallBlockScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's call log: a number with separators (not offered) and a plain one. */
    class CallLogRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                addRow(arrayOf<Any?>(1L, "010-1234", null, CallLog.Calls.INCOMING_TYPE, 2L))
                addRow(arrayOf<Any?>(2L, "0311112222", "Kim", CallLog.Calls.MISSED_TYPE, 1L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** A call log whose newest row is a withheld caller, which has no number. */
    class CallLogWithWithheld : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                addRow(arrayOf<Any?>(1L, null, null, CallLog.Calls.INCOMING_TYPE, 2L))
                addRow(arrayOf<Any?>(2L, "0311112222", "Kim", CallLog.Calls.MISSED_TYPE, 1L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun ListView.numbers() = (0 until adapter.count).map { (adapter.getItem(it) as BlockedNumber).number }

    /**
     * CBMainActivity: "unknown callers" are blocked by its hidden-number option; a number typed in
     * CBAddDirectInputActivity or picked in CBAddCallLogActivity (both chosen in CBAddSelectActivity
     * from CBDirectNumberListActivity) and a prefix typed in CBAddPrefix (from CBPrefixListActivity) are in the lists the call check reads,
     * listed and counted; the menu opens the block log.
     */
    @Test
    fun oldScreensAddNumbersAndPrefixesToBlockList() {
        val main = Robolectric.buildActivity(CBMainActivity::class.java).setup()
        main.get().findViewById<CheckBox>(R.id.block_unknown).performClick()
        assertTrue(PreferenceStore.getPreferences(app).getBoolean(CallBlockSettings.PREF_CLIR_BLOCK, false))

        main.get().findViewById<View>(R.id.direct_number_count).performClick()
        val list = next(main.get(), CBDirectNumberListActivity::class.java)
        assertEquals(View.VISIBLE, list.get().findViewById<View>(R.id.emptyblockphonenumber).visibility)
        shadowOf(list.get()).clickMenuItem(R.id.action_cb_add)
        val select = next(list.get(), CBAddSelectActivity::class.java).get()
        (select.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val forResult = shadowOf(select).nextStartedActivityForResult
        val input = Robolectric.buildActivity(CBAddDirectInputActivity::class.java, forResult.intent).setup().get()
        val add = input.findViewById<Button>(R.id.btn_add)
        input.findViewById<EditText>(R.id.direct_input).setText("0212345678")
        assertTrue(add.isEnabled)
        add.performClick()
        assertTrue(input.isFinishing)
        shadowOf(select).receiveResult(forResult.intent, shadowOf(input).resultCode, null)
        assertTrue(select.isFinishing)

        // From the call log: only plain numbers are offered; a tapped one is added.
        Robolectric.setupContentProvider(CallLogRows::class.java, CallLog.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        shadowOf(list.get()).clickMenuItem(R.id.action_cb_add)
        val select2 = next(list.get(), CBAddSelectActivity::class.java).get()
        (select2.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        val calls = Robolectric.buildActivity(CBAddCallLogActivity::class.java,
            shadowOf(select2).nextStartedActivityForResult.intent).setup().get()
        val rows = calls.findViewById<ListView>(R.id.list_calllog)
        assertEquals(1, rows.adapter.count)
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        assertTrue(calls.isFinishing)

        list.pause().resume()
        assertEquals(listOf("0212345678", "0311112222"), list.get().findViewById<ListView>(R.id.callblocklist).numbers().sorted())
        assertEquals(-1, ReportDbHandler().getUsageRecord("0212345678")!!.single().getCategory())
        main.pause().resume()
        assertEquals("2 blocked", main.get().findViewById<TextView>(R.id.direct_number_count).text.toString())

        // The prefix list: a prefix needs two characters; at 10 prefixes adding is refused.
        main.get().findViewById<View>(R.id.direct_prefix_count).performClick()
        val prefixes = next(main.get(), CBPrefixListActivity::class.java)
        shadowOf(prefixes.get()).clickMenuItem(R.id.action_cb_add)
        val prefix = next(prefixes.get(), CBAddPrefix::class.java).get()
        val addPrefix = prefix.findViewById<Button>(R.id.btn_add)
        val edit = prefix.findViewById<EditText>(R.id.edit_prefix)
        edit.setText("0")
        assertFalse(addPrefix.isEnabled)
        edit.setText("070")
        addPrefix.performClick()
        assertTrue(prefix.isFinishing)

        prefixes.pause().resume()
        assertEquals(listOf("070"), prefixes.get().findViewById<ListView>(R.id.prefixlist).numbers())
        assertEquals(listOf("070"), ReportDbHandler().listTwoNumbers()!!.map { it.getPhoneNumber() })

        repeat(9) { ReportDbHandler().insertRecordIfBelowLimit(TwoNumberModel().apply { setPhoneNumber("08$it") }) }
        while (shadowOf(app).nextStartedActivity != null) Unit
        shadowOf(prefixes.get()).clickMenuItem(R.id.action_cb_add)
        assertNull(shadowOf(prefixes.get()).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        shadowOf(main.get()).clickMenuItem(R.id.action_cb_log)
        val log = shadowOf(main.get()).nextStartedActivity
        assertEquals(LogActivity::class.java.name, log.component!!.className)
        assertEquals(3, log.getIntExtra(LogActivity.LOG_MODE, 0))
    }

    /** A withheld caller in the call log is skipped; the other calls are still offered. */
    @Test
    fun callLogWithWithheldCallerListsTheOtherCalls() {
        Robolectric.setupContentProvider(CallLogWithWithheld::class.java, CallLog.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        val calls = Robolectric.buildActivity(CBAddCallLogActivity::class.java).setup().get()
        assertEquals(View.GONE, calls.findViewById<View>(R.id.empty_calllog_msg).visibility)
        assertEquals(1, calls.findViewById<ListView>(R.id.list_calllog).adapter.count)
    }
}
