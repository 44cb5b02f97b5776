/*
 * Lets the user choose when do-not-disturb applies, either by a time window (days plus a start–end
 * time) or by a list of exception Wi-Fi networks, and reads and writes all of it through the
 * DoNotDisturbManager singleton. A stored schedule type of 0 means the time window, and any other
 * value means the Wi-Fi list; refreshConditionView turns that type into visible layouts and
 * summary texts. Adding a network first checks location permission, then whether location services
 * are on, and then the 20-network limit. If permission is denied or location stays off, a
 * manual-entry NetworkInputDialog is offered instead. Every successful edit sets the changed flag,
 * and finish turns that flag into RESULT_CHANGED for the caller.
 */
package com.telsarix.v3mobilesecurity.donotdisturb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import app.permission.PermissionType2 as PermissionGroup
import app.permission.PermissionResult
import app.permission.PermissionType
import permission.PermissionHelper

import java.util.Locale

@TrackedScreen(name = "11_02_00 DND_RESV")
class DNDScheduleSettingActivity : BaseActivity(), View.OnClickListener, DayPickerDialog.DaysCallback, TimeRangeDialog.SaveCallback {
    /**
     * Set to true by every successful edit: a type switch, days, time, or adding or removing a
     * network. It is never reset to false, and only finish reads it.
     */
    private var changed: Boolean = false

    /**
     * setContentView must run before the findViewById calls. The three condition rows all route
     * taps to onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dnd_schedule_setting)
        overrideExitTransition(R.anim.start_enter, R.anim.start_exit)
        findViewById<ListItemView>(R.id.item_condition).setItemClickListener(this)
        findViewById<ListItemView>(R.id.item_days).setItemClickListener(this)
        findViewById<ListItemView>(R.id.item_time).setItemClickListener(this)
        // The time layout is shown by default, but refreshConditionView right after hides it again
        // when the stored type is not 0.
        findViewById<View>(R.id.layout_schedule_time).visibility = View.VISIBLE


        refreshConditionView(DoNotDisturbManager.getInstance().getScheduleType(this))
        initToolbar()
    }

    /**
     * Returns true for every item, so the menu event counts as handled whatever its id. Only the
     * home arrow has its own action here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }
        return true
    }

    /**
     * Built lazily on first use in showConditionPicker. Its close button is inside this dialog, so
     * the close case in onClick can only fire after the dialog exists.
     */
    private lateinit var conditionPickDialog: BottomSheetDialog

    /**
     * Assigned only in the Wi-Fi branch of refreshConditionView, so the add paths check
     * isInitialized before using it.
     */
    private lateinit var optionAdapter: ArrayAdapter<*>

    /**
     * Takes a View so it can be bound as a click handler; the view argument is not used. Missing
     * permissions send the flow to handlePermissionResult through the helper callback; otherwise
     * location services and then the network limit are checked.
     */
    fun onAddWifiClick(view: View) {
        val permissionHelper = PermissionHelper(this)
        val requiredPermissionType = PermissionGroup.DND_LOCATION

        val missingPermissions = requiredPermissionType.getMissingPermissions(this)

        if (missingPermissions.isNotEmpty()) {
            permissionHelper.requestPermissions(requiredPermissionType, normalCallback = { result ->
                handlePermissionResult(result)
            })
        } else {
            val locationOn = isLocationEnabled()
            if (!locationOn) {
                showLocationDialog()
            } else {
                // With 19 saved networks the input dialog opens; at 20 or more, an info dialog
                // about the limit is shown instead.
                if(DoNotDisturbManager.getInstance().getExceptionWifis(this).size < 20) {
                    showWifiInputDialog()
                } else {
                    val dialogHelper = DialogHelper()
                    val title = getString(R.string.dnd_wifi_limit_title)
                    val message = getString(R.string.dnd_wifi_limit_message)
                    val button = getString(R.string.confirm)
                    val dialog = dialogHelper.showInfoDialog(this, title, message, button, null)
                    dialog.show()
                }
            }
        }
    }

    /**
     * combineResults folds the per-permission map into one result. Only Granted continues to the
     * location check; any other outcome falls back to manual entry.
     */
    private fun handlePermissionResult(result: Map<PermissionType, PermissionResult>) {
        if (PermissionHelper(this).combineResults(result) == PermissionResult.Granted) {
            if (isLocationEnabled()) {
                showWifiInputDialog()
            } else {
                showLocationDialog()
            }
        } else {
            showPermissionDialog(R.string.dnd_location_unavailable)
        }
    }

    /**
     * A new days or time dialog is built on each tap, and its result comes back through
     * onDaysSelected or onSettingsSaved.
     */
    override fun onClick(view: View) {
        when(view.id) {
            R.id.item_condition -> showConditionPicker()
            R.id.item_days -> { // alarm days
                DayPickerDialog(this, this).show()
            }
            R.id.item_time -> { // alarm time
                TimeRangeDialog(this)
                    .apply {
                        setSaveCallback(this@DNDScheduleSettingActivity)
                    }.show()
            }
            R.id.btn_condition_close -> {
                conditionPickDialog.dismiss()
            }
        }
    }

    /**
     * The sheet and its RadioGroup are created once and reused, so later openings keep the last
     * checked option instead of re-reading the manager.
     */
    private fun showConditionPicker() {
        if(!::conditionPickDialog.isInitialized) {
            conditionPickDialog = BottomSheetDialog(this)
            conditionPickDialog.setContentView(createConditionPickView())
            conditionPickDialog.setCanceledOnTouchOutside(true)
        }

        // Prevents a second show call while the sheet is already on screen.
        if (conditionPickDialog.isShowing) {
            return
        }

        conditionPickDialog.show()
    }

    @SuppressLint("InflateParams")
    private fun createConditionPickView() : View {
        // Inflated with a null root because the view becomes the sheet's content, which is why the
        // InflateParams lint warning is suppressed.
        val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_dnd_condition_pick, null, false)
        view.findViewById<AppCompatButton>(R.id.btn_condition_close).setOnClickListener(this)


        val rg = view.findViewById<RadioGroup>(R.id.rg_condition)
        // The stored schedule type is used directly as a child index: 0 checks the first radio
        // button and 1 the second. This needs the type to be in range and the child to be a
        // RadioButton.
        val checkedChild = rg.getChildAt(DoNotDisturbManager.getInstance().getScheduleType(this)) as RadioButton
        checkedChild.isChecked = true

        // The listener is attached after the initial check, so pre-selecting the stored option
        // does not write back to the manager or set changed.
        rg.setOnCheckedChangeListener { group, checkedId ->
            val selectedIndex = group.indexOfChild(view.findViewById(checkedId))
            DoNotDisturbManager.getInstance().setScheduleType(view.context, selectedIndex)

            // Sets the same visibility and text that refreshConditionView applies just after, so
            // both paths end in the same state.
            when(selectedIndex) {
                0-> {
                    findViewById<View>(R.id.layout_schedule_time).visibility = View.VISIBLE
                    findViewById<View>(R.id.layout_schedule_wifi).visibility = View.GONE

                    findViewById<ListItemView>(R.id.item_condition).setBlueText(getString(R.string.dnd_condition_time))
                }
                1 -> {
                    findViewById<View>(R.id.layout_schedule_wifi).visibility = View.VISIBLE
                    findViewById<View>(R.id.layout_schedule_time).visibility = View.GONE

                    findViewById<ListItemView>(R.id.item_condition).setBlueText(getString(R.string.dnd_condition_wifi))
                }
            }

            changed = true
            refreshConditionView(selectedIndex)
        }
        return view
    }

    /**
     * Type 0 builds the time view; every other value is treated as Wi-Fi. The Wi-Fi branch builds
     * a new adapter on each call.
     */
    private fun refreshConditionView(selectedType: Int) {
        if(selectedType == 0) {
            findViewById<View>(R.id.layout_schedule_wifi).visibility = View.GONE
            findViewById<View>(R.id.layout_schedule_time).visibility = View.VISIBLE

            findViewById<ListItemView>(R.id.item_condition).setBlueText(getString(R.string.dnd_condition_time))
            // Re-attaching the click listener here keeps the days and time rows tappable after
            // each refresh.
            findViewById<ListItemView>(R.id.item_days).run { // 반복 요일 설정
                setBlueText(buildSummaryText(1))
                setItemClickListener(this@DNDScheduleSettingActivity)
            }
            findViewById<ListItemView>(R.id.item_time).run { // 시간 설정
                setBlueText(buildSummaryText(2))
                setItemClickListener(this@DNDScheduleSettingActivity)
            }
        }
        else {
            findViewById<View>(R.id.layout_schedule_time).visibility = View.GONE
            findViewById<View>(R.id.layout_schedule_wifi).visibility = View.VISIBLE

            findViewById<ListItemView>(R.id.item_condition).setBlueText(getString(R.string.dnd_condition_wifi))

            val count: Int = DoNotDisturbManager.getInstance().getExceptionWifis(this).size

            val lv = findViewById<ListView>(R.id.list_wifi)

            val manualInputTv: View = findViewById(R.id.tv_wifi_empty)

            // The manager's list is copied into a new ArrayList, so the adapter's own add and
            // remove calls change only that copy, while the manager is updated separately.
            optionAdapter = NumberListAdapter(
                applicationContext,
                R.layout.item_dnd_wifi,
                ArrayList<String>(DoNotDisturbManager.getInstance().getExceptionWifis(this))
            )

            lv.adapter = optionAdapter
            // This branch only switches the empty-state text; the list view's own visibility is
            // left as it was.
            if (count == 0) {
                manualInputTv.visibility = View.VISIBLE
            }
            else {
                manualInputTv.visibility = View.GONE
            }

            (optionAdapter as NumberListAdapter).setDeleteListener { v ->
                val text: String = v.tag as String

                // Delete handler: the row's tag carries the network name, which is shown in a
                // toast, removed from the manager, and then removed from the adapter copy.
                val format = getString(R.string.dnd_wifi_removed_format)
                val msg = String.format(Locale.getDefault(), format, text)
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

                DoNotDisturbManager.getInstance().removeExceptionWifi(this, text)
                // The count is read again after removal, so deleting the last network shows the
                // empty text and hides the list.
                if (DoNotDisturbManager.getInstance().getExceptionWifis(this).size == 0) {
                    findViewById<View>(R.id.tv_wifi_empty).visibility = View.VISIBLE
                    (findViewById<View>(R.id.list_wifi) as ListView).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.tv_wifi_empty).visibility = View.GONE
                    (findViewById<View>(R.id.list_wifi) as ListView).visibility = View.VISIBLE
                }

                (optionAdapter as NumberListAdapter).remove(text)
                changed = true
            }
        }
    }

    /**
     * The selection, possibly null, goes to the manager as is, and the summary is rebuilt from
     * what the manager then returns.
     */
    override fun onDaysSelected(selected: ArrayList<Int>?) {
        DoNotDisturbManager.getInstance().setAlarmDays(this, selected)
        findViewById<ListItemView>(R.id.item_days).setBlueText(buildSummaryText(1))
        changed = true
    }

    /**
     * Receives no values, so the summary shows whatever times the manager holds at this point.
     */
    override fun onSettingsSaved() {
        findViewById<ListItemView>(R.id.item_time).setBlueText(buildSummaryText(2))
        changed = true
    }

    /**
     * REQUEST_CODE_FIRST comes from the location-settings screen opened in showLocationDialog. The
     * result code is ignored and location is checked again; if it is still off, manual entry is
     * offered.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FIRST) {
            if (isLocationEnabled()) {
                showWifiInputDialog()
            } else {
                showPermissionDialog(R.string.dnd_location_unavailable)
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The !! is fine right after setSupportActionBar, which installs the toolbar as the action
        // bar.
        supportActionBar!!.title = getString(R.string.dnd_schedule_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Null or blank input is ignored. The adapter and views are updated only when the Wi-Fi list
     * has been built. The success toast appears only when the count after adding is under 20, so
     * adding a 20th network shows no toast.
     */
    private fun showWifiInputDialog() {
        val wifiNetworkDialog = WifiNetworkDialog(this) { result: String? ->
            if (result != null && result.isNotBlank()) {
                val added = DoNotDisturbManager.getInstance().addExceptionWifi(this, result)
                if (!added) {
                    Toast.makeText(this, R.string.dnd_wifi_add_failed, Toast.LENGTH_LONG).show()
                } else {
                    changed = true
                    if (::optionAdapter.isInitialized) {
                        (optionAdapter as NumberListAdapter).add(result)
                        findViewById<View>(R.id.tv_wifi_empty).visibility = View.GONE
                        (findViewById<View>(R.id.list_wifi) as ListView).visibility = View.VISIBLE


                        // 와이파이 20개 미만인경우
                        if(DoNotDisturbManager.getInstance().getExceptionWifis(this).size < 20) {
                            Toast.makeText(this, getString(R.string.dnd_wifi_added_format, result), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        wifiNetworkDialog.show()
    }

    /**
     * reason is a string resource id passed to NetworkInputDialog, and the chosen name goes to
     * onWifiNameSelected.
     */
    private fun showPermissionDialog(reason: Int) {
        val dialog = NetworkInputDialog(this, reason) { wifi ->
            onWifiNameSelected(wifi)
        }
        dialog.show()
    }

    /**
     * Same add path as the Wi-Fi dialog callback but with no blank check or success toast, and a
     * failed add shows the location-settings toast text.
     */
    private fun onWifiNameSelected(wifi: String) {
        val added = DoNotDisturbManager.getInstance().addExceptionWifi(this, wifi)
        if (!added) {
            Toast.makeText(this, R.string.dnd_location_settings_toast, Toast.LENGTH_LONG).show()
        } else {
            changed = true
            if (::optionAdapter.isInitialized) {
                (optionAdapter as NumberListAdapter).add(wifi)

                findViewById<View>(R.id.tv_wifi_empty).visibility = View.GONE
                (findViewById<View>(R.id.list_wifi) as ListView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Repeats the branching of handlePermissionResult, but builds the single result from the raw
     * arrays with resolveGrantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        VmdLogger.Logger.log("onRequestPermissionsResult, \uc0ac\uc6a9\ud558\ub294 \ubd80\ubd84\uc774 \uc788\uc74c")

        val permissionHelper = PermissionHelper(this)
        val permissionResult = permissionHelper.resolveGrantResults(permissions, grantResults)

        if (permissionResult == PermissionResult.Granted) {
            val locationOn = isLocationEnabled()
            if (!locationOn) {
                showLocationDialog()
            } else {
                showWifiInputDialog()
            }
        } else {
            showPermissionDialog(R.string.dnd_location_unavailable)
        }
    }

    /**
     * Confirm opens the system location settings with REQUEST_CODE_FIRST, and the return is
     * handled in onActivityResult. Back or an outside tap cancels the dialog and opens manual
     * entry. Dismissing through confirm does not fire the cancel listener.
     */
    private fun showLocationDialog() {
        val dialog = BaseDialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_location_request, null).apply {
            this.clipToOutline = true
        }
        dialog.setContentView(view)
        dialog.findViewById<TextView>(R.id.tv_dialog_title).text = getString(R.string.dnd_location_dialog_title)
        dialog.findViewById<TextView>(R.id.tv_dialog_message).text = getString(R.string.dnd_location_dialog_message)

        dialog.findViewById<MaterialButton>(R.id.btn_dialog_confirm).apply {
            setOnClickListener {
                dialog.dismiss()
                Toast.makeText(this@DNDScheduleSettingActivity, R.string.dnd_location_settings_toast, Toast.LENGTH_LONG).show()
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_FIRST)
            }
            text = getString(R.string.dnd_location_dialog_button)
        }
        dialog.setCancelable(true)
        dialog.setOnCancelListener {
            showPermissionDialog(R.string.dnd_location_unavailable)
        }
        dialog.show()
    }


    /**
     * Location counts as on if either the GPS or the network provider is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Type 1 builds the days summary and any other type the time range. All 7 days shows only
     * dayList[0]; otherwise each position indexes dayList and the names are joined with ", ", so
     * [1, 3] gives "dayList[1], dayList[3]". An empty selection gives an empty string.
     */
    private fun buildSummaryText(type: Int): String {
        val sb = StringBuilder()
        when(type) {
            1->{
                val dayList = resources.getStringArray(R.array.dnd_days)

                val selectedDayList = DoNotDisturbManager.getInstance().getAlarmDays(this)
                if (selectedDayList.size == 7) {
                    sb.append(dayList[0])
                }
                else {
                    selectedDayList.forEachIndexed { index, pos ->
                        if(index == selectedDayList.size-1) {
                            sb.append(dayList[pos])
                        }
                        else {
                            sb.append(dayList[pos])
                            sb.append(", ")
                        }
                    }
                }
            }
            else->{
                // Each stored time is split on ":" and only the hour fields are compared. For
                // 22:00 to 06:00, 22 > 6, so the end is wrapped in the next-day format; for 08:00
                // to 18:00, the end is used as is.
                val timeList = DoNotDisturbManager.getInstance().getScheduleTimes(this)

                val startTimes = DoNotDisturbManager.getInstance().getScheduleTimes(this)[0].split(":").toTypedArray()
                val endTimes = DoNotDisturbManager.getInstance().getScheduleTimes(this)[1].split(":").toTypedArray()
                val endTimeString = DndTimeFormatter.formatTime(this, timeList.get(1))

                if (startTimes[0].toInt() > endTimes[0].toInt()) {
                    sb.append(
                        String.format(
                            Locale.getDefault(),
                            getString(R.string.dnd_next_day_time_format),
                            endTimeString
                        )
                    )
                } else {
                    sb.append(endTimeString)
                }

                // The start is prepended after the end part is built, giving "start ~ end".
                sb.insert(0,DndTimeFormatter.formatTime(this, timeList.get(0)) + " ~ ")
            }
        }

        return sb.toString()
    }

    /**
     * setResult has to come before super.finish so the caller receives RESULT_CHANGED; otherwise
     * the result is left unchanged.
     */
    override fun finish() {
        if (changed) { setResult(RESULT_CHANGED) }
        super.finish()
        overrideEnterTransition(R.anim.finish_enter, R.anim.finish_exit)
    }

    companion object {
        /**
         * Request code for the location-settings screen, matched in onActivityResult.
         */
        const val REQUEST_CODE_FIRST: Int = 1001
        const val REQUEST_CODE_SECOND: Int = 1002
        const val REQUEST_CODE_THIRD: Int = 1003
        /**
         * Result code that finish sets when the changed flag is true.
         */
        const val RESULT_CHANGED: Int = 1111
    }
}
