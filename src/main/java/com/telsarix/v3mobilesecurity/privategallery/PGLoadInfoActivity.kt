/*
 * Screen that asks the user to pick a folder through the system document-tree picker and passes
 * the pick back to the caller. onClickedLoad launches ACTION_OPEN_DOCUMENT_TREE and counts the
 * request as pending. onActivityResult checks the returned tree URI and shows an info dialog if it
 * is missing, cannot be opened or has no children; otherwise it finishes with result code 3 and
 * the picker intent. onStop shares pendingRequests and backPressed with these paths, and finishes
 * with result code 400 when the screen is left while no pick is outstanding and back was not
 * pressed.
 */
package com.telsarix.v3mobilesecurity.privategallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.documentfile.provider.DocumentFile
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.createTooltipWithClose
import com.fenchtose.tooltip.Tooltip

/**
 * 보안 갤러리 가져오기 시 스토리지 액세스 프레임워크로 폴더 선택 유도
 */
@TrackedScreen(name = "13_04_02 GALL_RESTR")
class PGLoadInfoActivity: BaseActivity() {

    /**
     * Set on the back path so that onStop does not replace its result code with 400 when the
     * activity stops.
     */
    private var backPressed: Boolean = false
    /**
     * Counts picker launches that have not been answered yet, so onStop can tell the picker hiding
     * this screen apart from the user leaving it.
     */
    private var pendingRequests: Int = 0
    /**
     * Non-null while a tooltip is on screen; the menu button checks it to choose between showing
     * and dismissing.
     */
    private var tooltip: Tooltip? = null

    /**
     * Clears the reference after dismissing so that the next button tap shows a new tooltip.
     */
    private fun dismissTooltip() {
        tooltip?.dismiss(true)
        tooltip = null
    }

    private fun showEmptyFolderDialog() {
        DialogHelper().showInfoDialog(
            context = this,
            title = getString(R.string.pg_load_empty_folder_title),
            message = getString(R.string.pg_load_empty_folder_message),
            btnStr = getString(R.string.common_ok),
            onClick = null
        )
    }

    private fun showInvalidFolderDialog() {
        DialogHelper().showInfoDialog(
            context = this,
            title = getString(R.string.pg_load_invalid_folder_title),
            message = getString(R.string.pg_load_invalid_folder_message),
            btnStr = getString(R.string.common_ok),
            onClick = null
        )
    }

    private fun showTooltip(view: View) {
        // The path string fills a placeholder in the tooltip text; the tooltip is drawn inside
        // tooltip_container and points at the given view.
        val message = getString(R.string.pg_load_tooltip_message, "/ExampleVendorApp/O")
        val anchor = findViewById<ViewGroup>(R.id.tooltip_container)!!
        // The close callback clears the field, so a tooltip closed by its own control is shown
        // again on the next tap rather than dismissed.
        tooltip = createTooltipWithClose(this, message, anchor, view) {
            tooltip = null
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter,
            R.anim.close_exit
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Lowered on each result, so leaving the screen afterwards counts as an exit in onStop
        // again.
        pendingRequests--
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                showInvalidFolderDialog()
                return
            }

            val uri: Uri? = intent.data
            if (uri == null) {
                showInvalidFolderDialog()
                return
            }

            // A null from the tree URI is reported with the same dialog as a missing intent or
            // URI.
            val folder = DocumentFile.fromTreeUri(this, uri)

            if (folder == null) {
                showInvalidFolderDialog()
                return
            }

            // An empty folder gets its own dialog, and the user stays on this screen to pick
            // again.
            val files = folder.listFiles()
            if (files.size == 0) {
                showEmptyFolderDialog()
                return
            }

            // On success the picker intent, with its tree URI, goes back to the caller under
            // result code 3.
            setResult(
                3,
                intent
            )
            finish()
        }
    }

    override fun onBackPressedCallback() {
        backPressed = true
        // Back also uses result code 3, but without an intent; the flag keeps onStop from
        // overwriting it.
        setResult(3)
        super.onBackPressedCallback()
    }

    fun onClickedLoad(view: View) {
        // Counted before launching, so the onStop caused by the picker covering this screen does
        // not finish the activity.
        pendingRequests++
        startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
            1001
        )
        Toast.makeText(this, R.string.pg_load_select_folder_toast, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the content view is attached, so this window is kept out of screenshots and
        // non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        super.onCreate(savedInstanceState)
        overrideExitTransition(
            R.anim.open_enter,
            R.anim.open_exit
        )
        setContentView(R.layout.activity_pg_load_info)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            // The navigation icon takes the same path as system back, so backPressed and result
            // code 3 are set.
            toolbar.setNavigationOnClickListener { onBackPressedCallback() }
            setSupportActionBar(toolbar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pg_load_info, menu)

        val item = menu.findItem(R.id.menu_tooltip)
        // The action view's button toggles: it shows a tooltip at tooltip_anchor when none is up,
        // otherwise it dismisses the current one.
        item?.actionView?.findViewById<View>(R.id.tooltip_button)?.setOnClickListener {
            if (tooltip == null) {
                val anchor = it.findViewById<View>(R.id.tooltip_anchor)
                showTooltip(anchor)
            } else {
                dismissTooltip()
            }
        }

        // The tooltip also opens by itself when PreferenceStore.compareAndToggle returns true for
        // pref_show_tooltip_load.
        if (PreferenceStore.compareAndToggle(this, "pref_show_tooltip_load", false, false)) {
            item?.actionView?.findViewById<View>(R.id.tooltip_anchor)?.let { anchor ->
                showTooltip(anchor)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through the back callback, and the default menu handling still runs
        // afterwards.
        if (item.itemId == android.R.id.home) onBackPressedCallback()
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // 폴더 선택 중이 아닐 때 화면을 벗어나면 종료
        if (pendingRequests <= 0 && !backPressed) {
            // Result code 400 marks leaving by some route other than back, such as switching apps
            // while no picker is open.
            setResult(400)
            finish()
        }
    }
}
