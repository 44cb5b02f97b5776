package com.telsarix.v3mobilesecurity.privacycleaner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventValue
import java.io.File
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
class PrivacyCleanerTest {

    /** The browser's history table: one visited page until it is cleared. */
    class BrowserHistory : ContentProvider() {
        companion object { var cleared = false }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("url")).apply { if (!cleared && s == "bookmark = 0") addRow(arrayOf("http://127.0.0.1/")) }
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (s == "bookmark = 0") 1.also { cleared = true } else 0
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * No built screen starts CleanActivity (only the parked older shop-event bridge did), so it is
     * started as that bridge did. It finds the clipboard and a download, clears both, and shows the result.
     */
    @Test
    fun clearsClipboardAndDownloadAndShowsResult() {
        val app = RuntimeEnvironment.getApplication()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "card 1234"))
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        File(download, "statement.pdf").writeBytes(ByteArray(4096))
        Robolectric.setupContentProvider(BrowserHistory::class.java, "browser")

        val intent = Intent(app, CleanActivity::class.java).putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT)
        val cleaner = Robolectric.buildActivity(CleanActivity::class.java, intent).setup().get()
        val list = cleaner.findViewById<ExpandableListView>(R.id.list_clean)
        val adapter = list.expandableListAdapter
        // Nothing to clear in the app caches here: that group leaves the list.
        waitFor { adapter.groupCount == 3 && cleaner.findViewById<android.view.View>(R.id.btn_clean).isEnabled }
        assertEquals(3, adapter.groupCount)

        // The browser history and clipboard are preselected; the user also selects the download, then cleans and confirms.
        val downloadGroup = (0 until adapter.groupCount).single { (adapter.getGroup(it) as CleanGroup).category == ScanTask.CleanCategory.DOWNLOAD_FOLDER }
        adapter.getChildView(downloadGroup, 0, true, null, list).findViewById<CheckBox>(R.id.clean_item_check).performClick()
        cleaner.findViewById<android.view.View>(R.id.btn_clean).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var result: Intent? = null
        waitFor { result = shadowOf(cleaner).nextStartedActivity; result != null }
        assertEquals(CleanResultActivity::class.java.name, result!!.component!!.className)
        assertEquals(4096L, result!!.getLongExtra(CleanActivity.KEY_CLEANED_SIZE, 0))
        val shown = Robolectric.buildActivity(CleanResultActivity::class.java, result).setup().get()
        assertEquals("4 KB", shown.findViewById<TextView>(R.id.clean_result_size).text.toString())
        assertFalse(clipboard.hasPrimaryClip())
        assertTrue(BrowserHistory.cleared)
        assertEquals(0, download.listFiles()!!.size)
    }
}
