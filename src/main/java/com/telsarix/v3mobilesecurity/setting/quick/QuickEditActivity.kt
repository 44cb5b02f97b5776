/*
 * Runs the screen where the user picks and orders notification quick-menu features, and holds the
 * static helpers that read, check and repair the stored choice. The horizontal preview list and
 * the vertical checklist both start from the same stored comma-separated index string, and drag
 * reordering is attached to the checklist. Back and Up both lead to saveAndFinish. It stores the
 * new string, notifies StaticService, turns off the flashlight or secure screen when those items
 * were unchecked, and returns the string as the activity result.
 */
package com.telsarix.v3mobilesecurity.setting.quick

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.renbero.receiver.SecureScreenBlueLightSettingReceiver
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

@TrackedScreen(name = "02_02_02 SET_NOTIBAR_QUICKMENU")
class QuickEditActivity : BaseActivity(), QuickEditTitleAdapter.EditListener {

    private var quickMenuAdapter: QuickEditAdapter? = null
    private var quickItemAdapter: QuickEditTitleAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * The stored string as read at startup, kept so the change toast appears only when the saved
     * value differs.
     */
    private var statusText: String? = null

    /**
     * The full display width minus the quickMenuMargin dimension on both sides; a 1080 px display
     * with a 48 px margin gives 984 px.
     */
    private fun calculateItemWidth(): Int {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x - resources.getDimensionPixelSize(R.dimen.quickMenuMargin) -
                resources.getDimensionPixelSize(R.dimen.quickMenuMargin)
    }

    /**
     * Both adapters start from the same stored string, so the preview and the checklist agree. The
     * drag helper is attached only to the checklist, but its callback is given both adapters.
     */
    private fun initViews(){
        statusText = PreferenceStore.getString(this, KEY_QUICK_MENU_STATUS, null)
        val quickLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        quickMenuAdapter = QuickEditAdapter(this, statusText, calculateItemWidth())

        val quickMenuRecyclerView:RecyclerView = findViewById<RecyclerView>(R.id.quickMenuList)
        quickMenuRecyclerView.layoutManager = quickLayoutManager
        quickMenuRecyclerView.adapter = quickMenuAdapter

        val itemLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        quickItemAdapter = QuickEditTitleAdapter(this, statusText, this)
        val itemMenuRecyclerView:RecyclerView = findViewById(R.id.quickItemList)
        itemMenuRecyclerView.layoutManager = itemLayoutManager
        itemMenuRecyclerView.adapter = quickItemAdapter

        val callback = ItemTouchCallback(
            quickMenuAdapter,
            quickItemAdapter
        )

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(itemMenuRecyclerView)

        val title:TextView? = findViewById(R.id.descriptionText)
        title?.setText(getString(R.string.quickEditDescription))
    }

    /**
     * Reads the checked state after the checklist has changed it, then selects or deselects the
     * same position in the preview adapter to match.
     */
    override fun onItemToggled(position: Int) {
        val item = quickItemAdapter?.getItem(position)
        if (item != null) {
            if (item.isChecked) {
                quickMenuAdapter?.selectItem(position)
            } else {
                quickMenuAdapter?.deselectItem(position)
            }
        }
    }

    override fun onMainItemClicked() {
        Toast.makeText(this, R.string.quickMainItemNotice, Toast.LENGTH_SHORT).show()
    }

    override fun onLimitExceeded() {
        Toast.makeText(this, R.string.quickLimitNotice, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called by the checklist to begin a drag; a null holder is ignored.
     */
    override fun onDragStart(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let {
            itemTouchHelper?.startDrag(it)
        }
    }

    /**
     * Applies the closing animation pair on every finish, including the one from saveAndFinish.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.closeEnter, R.anim.closeExit)
    }

    override fun onBackPressedCallback() {
        saveAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openEnter, R.anim.openExit)
        setContentView(R.layout.activityQuickEdit)
        initToolbar()
        initViews()
    }

    /**
     * Returns true for any item, so the event counts as handled whatever its id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedCallback()
            }
        }
        return true
    }

    private fun initToolbar() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.quickEditTitle)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Walks the checklist in its displayed order, so the saved string records both the selection
     * and its order. MAIN and BOTTOM_INFO are never written. An unchecked FLASH or SCREEN marks
     * that feature to be turned off below.
     */
    private fun saveAndFinish() {
        val menuItems = StringBuilder()
        var turnOffFlashlight = false
        var turnOffGuardMyScreen = false
        val items = quickItemAdapter?.items
        if (items != null) {
            for (quickItem in items) {
                if (quickItem.item != QuickFeature.MAIN && quickItem.item != QuickFeature.BOTTOM_INFO) {
                    if (quickItem.isChecked) {
                        menuItems.append(quickItem.item.index)
                        menuItems.append(",")
                    } else {
                        if (quickItem.item === QuickFeature.FLASH) {
                            turnOffFlashlight = true
                        }
                        if (quickItem.item === QuickFeature.SCREEN) {
                            turnOffGuardMyScreen = true
                        }
                    }
                }
            }
        }

        // Drops the trailing comma: checked indexes 2, 5 and 7 build "2,5,7," which becomes
        // "2,5,7".
        menuItems.deleteCharAt(menuItems.length - 1)
        val finalMenuItems = menuItems.toString()
        PreferenceStore.putString(
            this,
            KEY_QUICK_MENU_STATUS,
            finalMenuItems
        )
        // Called only after the new string has been stored.
        StaticService.notifyStateChanged(this)
        // 플래시를 끄기
        if (PreferenceStore.getBoolean(this, "pref_flashlight_state", false) && turnOffFlashlight) {
            // The FLASH intent is sent only when the stored flashlight state is on and FLASH was
            // unchecked. A cancelled PendingIntent is ignored.
            try {
                QuickFeature.FLASH.createIntent(this)?.send()
            } catch (e: PendingIntent.CanceledException) {
                // suppress
            }
        }
        // Unchecking SCREEN stops the secure screen only if it is on, but in every case it
        // disables auto start and cancels its alarms.
        if (turnOffGuardMyScreen) {
            val secureScreenSettings = SecureScreenSettings(this)
            if (secureScreenSettings.isSecureScreenOn) {
                SecureScreenController.stop(this)
            }
            secureScreenSettings.isAutoStartEnabled = false
            SecureScreenBlueLightSettingReceiver.cancelAlarms(this)
        }
        // Carries the same string that was just stored.
        val output = Intent()
        output.putExtra(KEY_RESULT, menuItems.toString())
        setResult(RESULT_OK, output)
        // If nothing was stored at startup, the comparison uses QuickFeature.getActiveIndexes
        // instead, so the toast reflects a change from the defaults.
        if (statusText == null || statusText!!.isEmpty()) {
            statusText = QuickFeature.getActiveIndexes(this)
        }

        if (!TextUtils.equals(statusText, finalMenuItems)) {
            Toast.makeText(this, R.string.quickMenuChanged, Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    companion object QuickMenuHelper {
        const val KEY_RESULT = "KEY_RESULT"
        private const val KEY_QUICK_MENU_STATUS = "KEY_QUICK_MENU_STATUS"

        /**
         * Resolves the stored string through parseItems, which may fall back to defaults or
         * rewrite the stored value.
         */
        @JvmStatic
        fun loadSavedItems(context: Context?): List<QuickFeature> {
            val savedMenuItemsText =
                PreferenceStore.getString(context, KEY_QUICK_MENU_STATUS, null)
            return parseItems(context, savedMenuItemsText)
        }

        /** The quick menu as the editor shows it: Home first, then the saved items. */
        @JvmStatic
        fun loadQuickMenus(context: Context?): List<QuickFeature> = listOf(QuickFeature.MAIN) + (loadSavedItems(context) - QuickFeature.MAIN)

        /**
         * Null or empty text yields the visible features, and so does text with an invalid entry.
         * Otherwise each index maps to the first supported feature with that index. Unmatched
         * indexes are dropped and repeated ones are kept, so with no feature 99, "4,99" yields one
         * item.
         */
        @JvmStatic
        fun parseItems(context: Context?, statusText: String?): List<QuickFeature> {
            val visibleItems = QuickFeature.getVisibleFeatures(context)
            // 저장된 값이 없으면 기본값을 사용
            if (statusText == null || statusText.isEmpty()) {
                return visibleItems
            }
            val menuItemsStrings: MutableList<String> = statusText.split(",").toMutableList()
            if (menuItemsStrings.isEmpty()) {
                return visibleItems
            }
            // 혹시나 invalid값이 포함되었을 때는 기본값으로 취급
            if (hasInvalidIds(menuItemsStrings)) {
                // Removes the stored value, so later reads fall back to the defaults at once.
                PreferenceStore.remove(context, KEY_QUICK_MENU_STATUS)
                return visibleItems
            }
            val rawItems: MutableList<QuickFeature> = java.util.ArrayList()
            val menuIds = ArrayList<Int>(menuItemsStrings.size)
            for (value in menuItemsStrings) {
                menuIds.add(value.toInt())
            }
            for (id in menuIds) {
                // 일치하는 항목을 찾는다
                val item: QuickFeature? = QuickFeature.values()
                    .firstOrNull { v -> v.index == id && v.isSupported(context) }
                if (item != null) rawItems.add(item)
            }
            // Fewer than three items are filled in from the visible features in order, skipping
            // any already present, until there are three. For "4", with visible features 4, 1, 2
            // and 3, the result is 4, 1, 2 and "4,1,2" is stored. Unmatched indexes from the
            // original text remain in the stored string.
            var count = rawItems.size
            // 항목이 3개 미만이면 기본 항목으로 채우고 저장한다
            if (count < 3) {
                for (item in visibleItems) {
                    if (!rawItems.contains(item)) {
                        rawItems.add(item)
                        menuItemsStrings.add(item.index.toString())
                        count++
                    }
                    if (count >= 3) break
                }
                val value = java.lang.String.join(",", menuItemsStrings)
                PreferenceStore.putString(
                    context,
                    KEY_QUICK_MENU_STATUS,
                    value
                )
                return rawItems
            }
            return rawItems
        }

        /**
         * True if any entry contains a non-digit or is exactly "0"; "2,-1" and "2,x" are both
         * invalid.
         */
        @JvmStatic
        fun hasInvalidIds(menuItemsStrings: List<String>): Boolean {
            for (itemValue in menuItemsStrings) {
                if (!TextUtils.isDigitsOnly(itemValue) || itemValue == "0") {
                    return true
                }
            }
            return false
        }
    }
}
