/*
 * Walks the user through granting what a feature needs, in three sections: runtime permissions,
 * special accesses and warning rows about notifications and background limits. onCreate reads a
 * PermissionType and the permission, access and warning lists from the launching Intent, and
 * initView builds the screen from them. Button taps start system permission requests or settings
 * screens; onRequestPermissionsResult, onActivityResult and a location-mode broadcast receiver
 * then re-check state. Every re-check path ends in finishIfAllGranted, which closes the screen
 * with RESULT_OK once all three sections are satisfied, while Back returns RESULT_CANCELED.
 */
package com.telsarix.v3mobilesecurity.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.main.PreferenceStore as PreferenceHelper
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.soda.R
import com.google.android.material.button.MaterialButton
import app.permission.SpecialAccessType
import permission.NotificationAccessChecker

/**
 * One onClick serves every button that initView wires with setOnClickListener(this), and
 * PermissionCallback lets PermissionChecker hold this activity, which onCreate registers through
 * setCallback.
 */
class PermissionActivity : AppCompatActivity(), View.OnClickListener, PermissionCallback {

    private lateinit var permissionText: TextView
    private lateinit var permissionButton: MaterialButton
    private lateinit var permissionGroup: Group

    private lateinit var accessGroup: Group
    private lateinit var summaryText: TextView
    private lateinit var accessUserInfoButton: MaterialButton
    private lateinit var accessOverlayButton: MaterialButton
    private lateinit var accessAlarmButton: MaterialButton
    private lateinit var accessDoNotDisturbButton: MaterialButton
    private lateinit var accessStorageButton: MaterialButton
    private lateinit var accessLocationButton: MaterialButton

    /**
     * Created only when the access list holds 10006; onStart and onStop register and unregister it
     * only while it is non-null.
     */
    private var locationReceiver: BroadcastReceiver? = null

    /**
     * Runtime permissions still missing, first taken from the "permission" extra and later
     * replaced by a fresh PermissionChecker query in finishIfAllGranted.
     */
    private lateinit var permissionList: ArrayList<String>
    /**
     * Special-access codes still outstanding; refreshAccessButtons removes 10001 to 10005 once
     * granted, and can add 10006 back if device location is switched off again.
     */
    private lateinit var accessList: ArrayList<Int>
    /**
     * Copy of requestType.code, used as the request code for requestPermissions so the result can
     * be mapped back to a PermissionType.
     */
    private var typeRequestCode: Int = 0

    private lateinit var accessPermission: NotificationAccessChecker
    private lateinit var permissionManager: PermissionChecker

    /**
     * Codes from the "warning" extra, turned into warningItems by WarningItems.createItems.
     */
    private var warningCodes: java.util.ArrayList<Int> = java.util.ArrayList()
    private var requestType: PermissionType = PermissionType.DEFAULT

    /**
     * Request codes for the settings screens opened from the warning list; onActivityResult
     * handles both by rebuilding the warning rows rather than re-checking accesses.
     */
    private val notificationRequestCode = 1
    private val settingsRequestCode = 2

    /**
     * Current warning rows shown by the adapter; stays empty below Android O because createItems
     * is only called on O and later, so areAllWarningsResolved is then true.
     */
    private var warningItems: java.util.ArrayList<WarningItems.WarningItem> = ArrayList()


    /**
     * Both PermissionCallback methods are left empty here.
     */
    override fun onRequestTypeChanged(aRequestType: PermissionType) {
    }

    override fun onPermissionFlowComplete() {
    }

    // Finishes with RESULT_OK once no permission, access or warning item is left.
    private fun finishIfAllGranted(requestCode: Int) {
        // fromCode turns the numeric request code back into a type; callers pass typeRequestCode
        // or the code from a permission result, which is the same value.
        val type = PermissionType.fromCode(requestCode)
        // Re-queried rather than trusted, so permissions granted outside this screen also count.
        permissionList = permissionManager.checkPermission(type)
        val warningsResolved = areAllWarningsResolved()
        // All three sections must be clear; if any is not, nothing happens and the screen stays
        // open.
        if (permissionList.isEmpty()) {
            if (accessList.isEmpty() && warningsResolved) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * onReceive calls refreshAccessButtons, so turning device location on or off updates the
     * location button while this screen is visible.
     */
    private fun createLocationReceiver() {
        locationReceiver = object : BroadcastReceiver() {
            @SuppressLint("UnsafeProtectedBroadcastReceiver")
            override fun onReceive(context: Context?, intent: Intent?) {
                // accessLocationButton 가 화면에 보일 때만 반응한다.
                if (accessLocationButton.visibility == View.VISIBLE
                    && intent?.action == LocationManager.MODE_CHANGED_ACTION
                ) {
                    refreshAccessButtons()
                }
            }
        }
    }

    /**
     * An empty list counts as resolved, so screens without warnings depend only on permissions and
     * accesses.
     */
    private fun areAllWarningsResolved(): Boolean {
        for (item in warningItems) {
            if (!item.isGranted()) {
                return false
            }
        }
        return true
    }

    /**
     * Used only by openAppSettings to pick the intent path.
     */
    private fun isSamsungDevice(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    /**
     * Rebuilds rather than creates: walks the current warningItems and, for each known title,
     * makes a fresh item with the same text resources and a granted flag read now. Titles not
     * matched, and matched titles below their API level, are left out of the result. Example: a
     * TXT02 row while two channels are blocked comes back with granted false; at zero blocked
     * channels it comes back true.
     */
    private fun buildWarningItems(): ArrayList<WarningItems.WarningItem> {
        val list = ArrayList<WarningItems.WarningItem>()
        // Read once before the loop; only the TXT02 branch uses it.
        val blockedChannelCount = NotificationHelper().getNotificationStatus(this)
        for (item in warningItems) {
            when (item.getTitleRes()) {
                R.string.COM_SETTING_TXT01 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The row counts as unresolved while the status icon is disabled.
                        if (!StaticService.isStatusIconEnabled(this)) {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT01,
                                    R.string.COM_SETTING_DES02,
                                    R.string.COM_SETTING_BTN01,
                                    false
                                )
                            )
                        } else {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT01,
                                    R.string.COM_SETTING_DES02,
                                    R.string.COM_SETTING_BTN01,
                                    true
                                )
                            )
                        }
                    }
                }
                R.string.COM_SETTING_TXT02 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Any positive count marks the row unresolved; only zero marks it granted.
                        if (blockedChannelCount > 0) {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT02,
                                    R.string.COM_SETTING_DES03,
                                    R.string.COM_SETTING_BTN02,
                                    false
                                )
                            )
                        } else {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT02,
                                    R.string.COM_SETTING_DES03,
                                    R.string.COM_SETTING_BTN02,
                                    true
                                )
                            )
                        }
                    }
                }
                R.string.COM_SETTING_TXT03 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val am =
                            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // A background-restricted app yields an unresolved row; unrestricted
                        // yields granted.
                        if (am.isBackgroundRestricted) {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT03,
                                    R.string.COM_SETTING_DES04,
                                    R.string.COM_SETTING_BTN02,
                                    false
                                )
                            )
                        } else {
                            list.add(
                                WarningItems.WarningItem(
                                    R.string.COM_SETTING_TXT03,
                                    R.string.COM_SETTING_DES04,
                                    R.string.COM_SETTING_BTN02,
                                    true
                                )
                            )
                        }
                    }
                }
            }
        }
        return list
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAccessButtons() {
        // Each block below acts only when the access is granted: it disables the button, sets its
        // text to COM_PMS_BTN03 and drops the code, while a not-granted access is left untouched,
        // so these steps never re-enable a button.
        val usageGranted = accessPermission.isUsageStatsGranted(this)
        if (usageGranted) {
            accessUserInfoButton.isEnabled = !usageGranted
            accessUserInfoButton.text = getString(R.string.COM_PMS_BTN03)
            accessList.remove(10001)
        }
        val overlayGranted = accessPermission.canDrawOverlays(this)
        if (overlayGranted) {
            accessOverlayButton.isEnabled = !overlayGranted
            accessOverlayButton.text = getString(R.string.COM_PMS_BTN03)
            accessList.remove(10002)
        }
        val notificationGranted: Boolean = accessPermission.hasAccess(this)
        if (notificationGranted) {
            accessAlarmButton.isEnabled = !notificationGranted
            accessAlarmButton.text = getString(R.string.COM_PMS_BTN03)
            accessList.remove(10004)
        }
        val dndGranted = accessPermission.isDndAccessGranted(this)
        if (dndGranted) {
            accessDoNotDisturbButton.isEnabled = !dndGranted
            accessDoNotDisturbButton.text = getString(R.string.COM_PMS_BTN03)
            accessList.remove(10003)
        }
        // The storage check runs only on Android R and later; below that, 10005 stays in
        // accessList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val storageGranted = accessPermission.isStorageManagerGranted()
            if (storageGranted) {
                accessStorageButton.isEnabled = !storageGranted
                accessStorageButton.text = getString(R.string.COM_PMS_BTN03)
                accessList.remove(10005)
            }
        }
        // Location is the one access handled both ways, and only when its button is visible, which
        // happens only if 10006 was in the initial list.
        val locationGranted = accessPermission.isLocationEnabled(this)
        if (accessLocationButton.visibility == View.VISIBLE) {
            accessLocationButton.isEnabled = !locationGranted
            if (locationGranted) {
                accessLocationButton.text = getString(R.string.COM_PMS_BTN03)
                // removeAll drops every copy of 10006; the contains check below keeps it from
                // being added twice when location is turned off again.
                accessList.removeAll { it == 10006 }
            } else {
                val buttonText = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_BTN02),
                    resources.getString(R.string.COM_PMS_LOCA)
                )
                accessLocationButton.text = buttonText
                if (!accessList.contains(10006)) {
                    accessList.add(10006)
                }
            }
        }
        // Every refresh ends with the finish check, so granting the last access closes the screen.
        finishIfAllGranted(typeRequestCode)
    }

    /**
     * MODE_CHANGED_ACTION is the platform broadcast sent when location mode changes, which is what
     * the receiver reacts to.
     */
    private fun registerLocationReceiver(receiver: BroadcastReceiver) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION)
        registerReceiver(receiver, intentFilter)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun openAppSettings(context: Context) {
        if (isSamsungDevice()) {
            val samsungIntent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${context.packageName}")
            )
            // On Samsung devices the details screen is opened directly, without the API check or
            // the fallback.
            startActivityForResult(samsungIntent, settingsRequestCode)
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${context.packageName}")
                    )
                    startActivityForResult(intent, settingsRequestCode)
                }
            } catch (e: Exception) {
                // If starting the details screen throws, falls back to the general application
                // settings list with the same request code.
                val intent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
                startActivityForResult(intent, settingsRequestCode)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initView() {
        summaryText = findViewById(R.id.permission_txt)
        val summary = permissionManager.getTypeSummary(requestType)
        // COM_PMS_TXT02 is a format string filled with the type summary from PermissionChecker.
        val summaryMessage = java.lang.String.format(getString(R.string.COM_PMS_TXT02), summary)
        summaryText.text = summaryMessage

        permissionText = findViewById(R.id.req_permission_text)

        permissionButton = findViewById(R.id.req_permission_btn)
        permissionButton.setOnClickListener(this)

        permissionGroup = findViewById(R.id.req_permission_group)
        // The permission section is hidden when nothing is missing; otherwise its text lists the
        // permission names for the type.
        if (permissionList.size <= 0) {
            permissionGroup.visibility = View.GONE
        } else {
            permissionGroup.visibility = View.VISIBLE
            val permissionMessage =
                java.lang.String.format(
                    getString(R.string.COM_PMS_TXT03),
                    permissionManager.getPermissionNames(requestType, true)
                )
            permissionText.text = permissionMessage
        }

        accessGroup = findViewById(R.id.req_access_group)

        // Every access button gets its text and listener here; only codes present in accessList
        // make a button VISIBLE further down.
        accessUserInfoButton = findViewById(R.id.access_userinfo_btn)
        val userInfoText = java.lang.String.format(
            resources.getString(R.string.COM_PMS_BTN02),
            resources.getString(R.string.COM_PMS_UDA)
        )
        accessUserInfoButton.text = userInfoText
        accessUserInfoButton.setOnClickListener(this)

        accessOverlayButton = findViewById(R.id.access_overlay_btn)
        val overlayText = java.lang.String.format(
            resources.getString(R.string.COM_PMS_BTN02),
            resources.getString(R.string.COM_PMS_AOT)
        )
        accessOverlayButton.text = overlayText
        accessOverlayButton.setOnClickListener(this)

        accessAlarmButton = findViewById(R.id.access_alarm_btn)
        val alarmText = java.lang.String.format(
            resources.getString(R.string.COM_PMS_BTN02),
            resources.getString(R.string.COM_PMS_NOTIAC)
        )
        accessAlarmButton.text = alarmText
        accessAlarmButton.setOnClickListener(this)

        accessDoNotDisturbButton = findViewById(R.id.access_donotdisturb_btn)
        val dndText = java.lang.String.format(
            resources.getString(R.string.COM_PMS_BTN02),
            resources.getString(R.string.COM_PMS_DNDP)
        )
        accessDoNotDisturbButton.text = dndText
        accessDoNotDisturbButton.setOnClickListener(this)

        accessStorageButton = findViewById(R.id.access_storage_btn)
        val storageText = java.lang.String.format(
            resources.getString(R.string.COM_PMS_BTN02),
            resources.getString(R.string.COM_PMS_STRG)
        )
        accessStorageButton.text = storageText
        accessStorageButton.setOnClickListener(this)

        accessLocationButton = findViewById(R.id.access_location_btn)
        accessLocationButton.setOnClickListener(this)
        // For WIFI_MANAGER and DND_LOCATION the access section title and description are swapped;
        // the nullable lookups skip layouts without these views.
        when (requestType) {
            PermissionType.WIFI_MANAGER,
            PermissionType.DND_LOCATION -> {
                val wifiMgrTextView = findViewById<TextView?>(R.id.req_access_text)
                wifiMgrTextView?.setText(R.string.WIFI_PMS_TXT01)
                val wifiMgrDescTextView = findViewById<TextView?>(R.id.req_access_des)
                wifiMgrDescTextView?.setText(R.string.WIFI_PMS_DES01)
            }
            else -> {}
        }
        if (accessList.size > 0) {
            accessGroup.visibility = View.VISIBLE
            // Codes map to buttons as follows: 10001 usage stats, 10002 overlay, 10003
            // do-not-disturb, 10004 notification access, 10005 storage, 10006 location; 10006 also
            // creates the receiver that onStart registers.
            for (code in accessList) {
                when (code) {
                    10001 -> {
                        accessUserInfoButton.visibility = View.VISIBLE
                    }
                    10002 -> {
                        accessOverlayButton.visibility = View.VISIBLE
                    }
                    10003 -> {
                        accessDoNotDisturbButton.visibility = View.VISIBLE
                    }
                    10004 -> {
                        accessAlarmButton.visibility = View.VISIBLE
                    }
                    10005 -> {
                        accessStorageButton.visibility = View.VISIBLE
                    }
                    10006 -> {
                        accessLocationButton.visibility = View.VISIBLE
                        createLocationReceiver()
                    }
                }
            }
        } else {
            accessGroup.visibility = View.GONE
        }
        // Warning rows are created only on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            warningItems = WarningItems.createItems(this, warningCodes)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.warninglist)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter tags each unresolved row's button with its title resource, and this handler
        // switches on that tag.
        val onWarningClick: (View) -> Unit = { v: View ->
            when (v.tag) {
                R.string.COM_SETTING_TXT01 -> {
                    StaticService.setIconEnabled(this@PermissionActivity, true)
                    // The icon choice is also stored under "icon" so it survives beyond this
                    // screen.
                    PreferenceHelper.putBoolean(this@PermissionActivity, "icon", true)
                    Toast.makeText(
                        this@PermissionActivity,
                        getString(R.string.COM_SETTING_TOAST01),
                        Toast.LENGTH_LONG
                    ).show()
                    // No other screen is opened here, so the rows are rebuilt and the finish check
                    // run straight away.
                    warningItems = buildWarningItems()
                    val adapter = recyclerView.adapter as NotiWarningListAdapter
                    adapter.replaceItems(warningItems)
                    recyclerView.adapter?.notifyDataSetChanged()
                    finishIfAllGranted(typeRequestCode)
                }
                R.string.COM_SETTING_TXT02 -> {
                    // Acts only while some channel is blocked and on O or later; otherwise the tap
                    // does nothing.
                    if (NotificationHelper().getNotificationStatus(this@PermissionActivity) > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val message = java.lang.String.format(
                                getString(R.string.COM_SETTING_TOAST06),
                                NotificationAccessChecker().getTypeName(this@PermissionActivity, requestType.feature)
                            )
                            Toast.makeText(this@PermissionActivity, message, Toast.LENGTH_LONG).show()
                            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                            // The result returns to onActivityResult with notificationRequestCode.
                            startActivityForResult(intent, notificationRequestCode)
                        }
                    }
                }
                R.string.COM_SETTING_TXT03 -> {
                    openAppSettings(this@PermissionActivity)
                }
                else -> {}
            }
        }
        // The adapter keeps its own copy of the list, so later updates go through replaceItems.
        recyclerView.adapter = NotiWarningListAdapter(
            this,
            warningItems,
            requestType,
            onWarningClick
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val recyclerView = findViewById<RecyclerView>(R.id.warninglist)
        // Returns from the notification or app settings screens only refresh the warning rows and
        // the finish check.
        if (requestCode == notificationRequestCode || requestCode == settingsRequestCode) {
            warningItems = buildWarningItems()
            val adapter = recyclerView.adapter as NotiWarningListAdapter
            adapter.replaceItems(warningItems)
            recyclerView.adapter?.notifyDataSetChanged()
            finishIfAllGranted(typeRequestCode)
            return
        }
        // Other codes are mapped to a PermissionType, such as requestType.code passed to
        // requestAccess; unmapped codes are ignored.
        val type = PermissionType.fromCode(requestCode)
        if (type != null) {
            if (permissionManager.checkPermission(type).isEmpty()) {
                // Once no runtime permission is missing the request button is disabled, then the
                // accesses are re-checked.
                permissionButton.isEnabled = false
            }
            refreshAccessButtons()
        }
    }

    override fun onBackPressed() {
        // Leaving by Back always reports RESULT_CANCELED, whatever was granted.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.req_permission_btn -> {
                // Re-checked at tap time; if nothing is missing any more the tap does nothing.
                val list: ArrayList<String> = permissionManager.checkPermission(requestType)
                if (list.isEmpty()) return
                val permissions: Array<String> = list.toTypedArray()
                // Only when all three checks hold is the user sent to the settings guide instead
                // of being asked again.
                if (permissionManager.hasRequested(requestType) &&
                    permissionManager.wasDenied(requestType) &&
                    permissionManager.isPermanentlyDenied(list)
                ) {
                    permissionManager.showSettingsGuide(requestType)
                    if (permissionManager.getCallback() != null) permissionManager.getCallback()?.onPermissionFlowComplete()
                    return
                }
                // typeRequestCode comes back as requestCode in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, typeRequestCode)
                permissionManager.markRequested(requestType)
                permissionManager.recordRequest(requestType)
            }

            R.id.access_userinfo_btn -> {
                // Each access button asks NotificationAccessChecker for its access type with
                // requestType.code and shows a toast; the state is re-checked when a result
                // reaches onActivityResult or, for location, via the receiver.
                accessPermission.requestAccess(this, SpecialAccessType.USAGE_STATS, requestType.code)
                val message = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_TOAST02),
                    resources.getString(R.string.COM_PMS_UDA)
                )
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.access_donotdisturb_btn -> {
                accessPermission.requestAccess(this, SpecialAccessType.DO_NOT_DISTURB, requestType.code)
                val message = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_TOAST02),
                    resources.getString(R.string.MENU_DND)
                )
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.access_alarm_btn -> {
                accessPermission.requestAccess(this, SpecialAccessType.ALARM, requestType.code)
                val message = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_TOAST02),
                    resources.getString(R.string.COM_PMS_NOTIAC)
                )
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.access_overlay_btn -> {
                accessPermission.requestAccess(this, SpecialAccessType.OVER_LAY, requestType.code)
                val message = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_TOAST02),
                    resources.getString(R.string.COM_PMS_AOT)
                )
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.access_storage_btn -> {
                accessPermission.requestAccess(this, SpecialAccessType.STORAGE, requestType.code)
                val message = java.lang.String.format(
                    resources.getString(R.string.COM_PMS_TOAST02),
                    resources.getString(R.string.COM_PMS_STRG)
                )
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.access_location_btn -> {
                accessPermission.requestAccess(this, SpecialAccessType.LOCATION, requestType.code)
                Toast.makeText(this, R.string.WIFI_PMS_TOAST01, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Field setup must finish before initView, which reads every list and the request type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_mgr)

        accessPermission = NotificationAccessChecker()

        permissionManager = PermissionChecker(this)
        permissionManager.setCallback(this)

        // A missing "type" extra falls back to PermissionType.DEFAULT.
        requestType = intent.getSerializableExtra("type") as PermissionType?
            ?: PermissionType.DEFAULT
        typeRequestCode = requestType.code

        // Each list is replaced only when its extra is present.
        if (intent.getStringArrayListExtra("permission") != null) {
            this.permissionList = intent.getStringArrayListExtra("permission") ?: ArrayList()
        }

        if (intent.getIntegerArrayListExtra("access") != null) {
            this.accessList = intent.getIntegerArrayListExtra("access") ?: ArrayList()
        }

        if (intent.getIntegerArrayListExtra("warning") != null) {
            warningCodes = intent.getIntegerArrayListExtra("warning") ?: ArrayList()
        }
        // Called last because it reads every field set above.
        initView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only two results act: 0 clears the missing list, disables the button and runs the finish
        // check, and -2 shows the settings guide; any other value changes nothing.
        val result = permissionManager.getRequestResult(permissions, grantResults)
        if (result == 0) {
            permissionList.clear()
            permissionButton.isEnabled = false
            // requestCode here is the typeRequestCode passed to requestPermissions.
            finishIfAllGranted(requestCode)
        } else if (result == -2) {
            permissionManager.showSettingsGuide(PermissionType.fromCode(requestCode))
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver exists only when 10006 was in the access list, so most screens register
        // nothing.
        if (locationReceiver != null) {
            registerLocationReceiver(locationReceiver!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so the receiver is only registered while the activity is started.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver!!)
        }
    }

    /**
     * Shows the warning rows, each with a title, a description and an action button whose clicks
     * go to the listener passed in.
     */
    class NotiWarningListAdapter(
        private val context: Context,
        items: ArrayList<WarningItems.WarningItem>,
        var requestType: PermissionType,
        private val btnListener: (View) -> Unit
    ) : RecyclerView.Adapter<WarningViewHolder>() {

        /**
         * Own copy, so changes to the activity's warningItems show only after replaceItems.
         */
        private val items = ArrayList(items)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
            holder.getTitleText().text = context.getText(items[position].getTitleRes())

            // The TXT02 description is a format string filled with the type name of the request's
            // feature.
            if (items[position].getTitleRes() == R.string.COM_SETTING_TXT02) {
                val description = java.lang.String.format(
                    context.getText(items[position].getDesRes()) as String,
                    (NotificationAccessChecker()).getTypeName(context, requestType.feature)
                )
                holder.getDesText().text = description
            } else {
                holder.getDesText().text = context.getText(items[position].getDesRes())
            }

            // Granted rows show a disabled button with COM_SETTING_BTN02 text; others get the
            // click listener and the title resource as tag, which onWarningClick switches on.
            if (items[position].isGranted()) {
                holder.getActionButton().isEnabled = false
                holder.getActionButton().text = context.getText(R.string.COM_SETTING_BTN02)
            } else {
                holder.getActionButton().text = context.getText(items[position].getBtnRes())
                holder.getActionButton().setOnClickListener(btnListener)
                holder.getActionButton().tag = items[position].getTitleRes()
            }
        }

        /**
         * Inflated with the parent for layout params but not attached, since the RecyclerView
         * attaches rows itself.
         */
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): WarningViewHolder =
            WarningViewHolder(
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.item_noti_warning_in_permission_act, group, false)
            )

        /**
         * Swaps the contents in place and returns the adapter's list; callers must then call
         * notifyDataSetChanged, as both callers in the activity do.
         */
        fun replaceItems(newItems: ArrayList<WarningItems.WarningItem>) : ArrayList<WarningItems.WarningItem> {
            items.clear()
            items.addAll(newItems)
            return items
        }
    }
}
