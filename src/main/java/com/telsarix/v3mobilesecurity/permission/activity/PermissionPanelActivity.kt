/*
 * Shows a permission panel for one PermissionType2 and closes itself with RESULT_OK once every
 * item in it is done. The panel has three sections: normal runtime permissions, special-access
 * buttons, and device-setting entries shown in a list. onCreate reads the extras written by
 * newIntent into panelType, requestCode, permissionList, specialPermissionList and items, then
 * initView binds the views and the adapter. Every resume and every gain of window focus runs
 * updateView, which re-checks each section against current system state, hides what is granted and
 * lets refreshPermissionState decide whether to finish. Clicks open system dialogs or settings
 * screens, and their effect is picked up by the next refresh.
 */
package com.telsarix.v3mobilesecurity.permission.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.permission.ActionEntry
import app.permission.PermissionRequireItem
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import app.permission.SpecialAccessType
import app.settings.ConfigListAdapter
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastLauncher
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.button.MaterialButton
import permission.NotificationAccessChecker
import permission.PermissionHelper

/**
 * 권한 요청이 필요할 때,
 * 요청 내용을 구성해서 띄워주는 화면.
 * - 일반 권한 요청
 * - 특별 권한 요청 (usage_stats / not_disturb / alarm / overlay / storage / location / accessibility)
 * - 기기 설정 항목 (아이콘, 알림, 배터리 제한)
 * */
@TrackedScreen(name = "PERMISSION_PANEL")
class PermissionPanelActivity : BaseActivity(), View.OnClickListener {

    /**
     * These views are bound in initView, which onCreate calls, so they are set before onResume
     * first runs updateView.
     */
    private lateinit var summaryText: TextView
    private lateinit var permissionText: TextView
    private lateinit var permissionDescription: TextView
    private lateinit var permissionButton: MaterialButton
    private lateinit var adapter: ConfigListAdapter
    /**
     * Copied from panelType.requestCode in onCreate. It is used as the runtime-permission request
     * code and is mapped back to a panel type in refreshPermissionState.
     */
    private var requestCode = 0
    /**
     * Device-setting entries from panelType.getActionEntries. They are handed to the adapter once
     * in setupAdapter, so the adapter's refresh re-reads state for this fixed set of entries.
     */
    private var items = listOf<ActionEntry>()

    /**
     * Whole-section containers: updatePermissionSection toggles permissionGroup and
     * refreshAccessButtons toggles accessGroup.
     */
    private lateinit var permissionGroup: Group
    private lateinit var accessGroup: Group

    // access
    private lateinit var accessUserInfoButton: MaterialButton
    /**
     * Like accessUserInfoButton, each button stands for one SpecialAccessType.
     * refreshAccessButtons shows each one and hides it once its access is granted. When all of
     * them are GONE, the two access header texts are hidden too.
     */
    private lateinit var accessOverlayButton: MaterialButton
    private lateinit var accessAlarmButton: MaterialButton
    private lateinit var accessDoNotDisturbButton: MaterialButton
    private lateinit var accessStorageButton: MaterialButton
    private lateinit var accessLocationButton: MaterialButton
    private lateinit var accessAccessibilityButton: MaterialButton

    /**
     * Normal permissions still to request. The intent extra sets it first, refreshPermissionState
     * replaces it with panelType.getNormalPermissions, and a full grant clears it. While it is
     * empty the normal-permission views stay hidden.
     */
    private lateinit var permissionList: MutableList<PermissionType>
    /**
     * Special accesses still pending. Entries are removed as refreshAccessButtons finds them
     * granted, and an empty list is one of the three conditions for finishing.
     */
    private lateinit var specialPermissionList: MutableList<SpecialAccessType>

    /**
     * Used both to launch each special-access request and to check whether that access is now
     * granted.
     */
    private lateinit var accessPermission: NotificationAccessChecker
    /**
     * Keeps per-panel request history through markPermissionsAsked and markTypeRequested. onClick
     * reads that history to choose between the system dialog and this helper's own
     * requestPermissions flow.
     */
    private lateinit var permissionManager: PermissionHelper

    /**
     * Null until the first LOCATION entry is handled; the null check in refreshAccessButtons keeps
     * registration to one, and onDestroy unregisters only when it is set.
     */
    private var locationReceiver: BroadcastReceiver? = null
    /**
     * Fallback panel when the "type" extra is missing or fromName does not recognise it.
     */
    private var panelType: PermissionType2 = PermissionType2.DEFAULT

    /**
     * 요청 코드들을 구성하는 부분
     * 1. Panel 타입 구분
     * 2. 전달받은 일반 권한, 특별 권한 목록 구성
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView calls findViewById.
        setContentView(R.layout.M)
        overrideExitTransition(R.anim.q, R.anim.u)
        // Both helpers must exist before initView wires click listeners, because onClick uses
        // them.
        accessPermission = NotificationAccessChecker()
        permissionManager = PermissionHelper(this)

        // --------------- intent values
        panelType = PermissionType2.fromName(intent.getStringExtra("type")) ?: PermissionType2.DEFAULT

        // set requestCode
        requestCode = panelType.requestCode

        // mapNotNull drops names that fromString does not recognise, and a missing extra gives an
        // empty list. For example, three names with one unknown yield two entries.
        permissionList = intent.getStringArrayListExtra("permission")
            ?.mapNotNull { PermissionType.fromString(it) }
            ?.toMutableList() ?: mutableListOf()

        // Kept mutable because refreshAccessButtons removes entries as they are granted; unknown
        // names are dropped as above.
        specialPermissionList = intent.getStringArrayListExtra("access")
            ?.mapNotNull { SpecialAccessType.fromName(it) }
            ?.toMutableList() ?: mutableListOf()

        // 어댑터에 보여줄 설정 항목
        items = panelType.getActionEntries(this)

        // Runs after items is set, because setupAdapter passes items to the adapter.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates every section when the user comes back from a permission dialog or settings
        // screen where access may have changed.
        updateView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Also refreshes whenever the window regains focus, so one return can trigger updateView
        // twice; each run re-reads current state.
        if (hasFocus) updateView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the location receiver, which refreshAccessButtons registered at most once.
        locationReceiver?.let { unregisterReceiver(it) }
    }

    override fun finish() {
        super.finish()
        // The transition is applied after super.finish(), on both the RESULT_OK and the cancel
        // path.
        overrideEnterTransition(R.anim.o, R.anim.v)
    }

    override fun onBackPressedCallback() {
        // Back press reports RESULT_CANCELED, while refreshPermissionState sets RESULT_OK only
        // when nothing is left.
        setResult(RESULT_CANCELED)
        super.onBackPressedCallback()
    }

    /**
     * 초기 설정 함수
     * */
    fun initView() {
        summaryText = findViewById(R.id.mf)
        // The summary is a format resource filled with panelType's description (second argument
        // false).
        summaryText.text = String.format(
            getString(R.string.e9),
            panelType.getDescription(this, false)
        )

        permissionText = findViewById(R.id.Vi)
        permissionDescription = findViewById(R.id.Ti)

        // 1. 기본 권한 애스크에 대한 처리를 해야함.
        permissionButton = findViewById(R.id.Si)
        // The activity is the single listener for every button, and onClick dispatches by view id.
        permissionButton.setOnClickListener(this)

        permissionGroup = findViewById(R.id.Ui)
        accessGroup = findViewById(R.id.Qi)

        // 2. 권한 항목에 대한 처리를 해야함.
        accessUserInfoButton = findViewById(R.id.g)
        // Each access button label fills the same format resource with a per-access string. The
        // location button further down keeps the text from its layout.
        accessUserInfoButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.j9)
        )
        accessUserInfoButton.setOnClickListener(this)

        accessOverlayButton = findViewById(R.id.e)
        accessOverlayButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.H8)
        )
        accessOverlayButton.setOnClickListener(this)

        accessAlarmButton = findViewById(R.id.b)
        accessAlarmButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.T8)
        )
        accessAlarmButton.setOnClickListener(this)

        accessDoNotDisturbButton = findViewById(R.id.c)
        accessDoNotDisturbButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.Q8)
        )
        accessDoNotDisturbButton.setOnClickListener(this)

        accessStorageButton = findViewById(R.id.f)
        accessStorageButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.V8)
        )
        accessStorageButton.setOnClickListener(this)

        accessLocationButton = findViewById(R.id.d)
        accessLocationButton.setOnClickListener(this)

        accessAccessibilityButton = findViewById(R.id.a)
        accessAccessibilityButton.text = String.format(
            resources.getString(R.string.K8),
            resources.getString(R.string.G8)
        )
        accessAccessibilityButton.setOnClickListener(this)


        // 3. 예외 화면이면.
        when (panelType) {
            // These two panels replace the access-section header texts. refreshAccessButtons only
            // changes the visibility of those views, so the replaced texts stay in place.
            PermissionType2.WIFI_MANAGER, PermissionType2.DND_LOCATION -> {
                findViewById<TextView>(R.id.Ri)?.apply {
                    setText(R.string.pB)
                }
                findViewById<TextView>(R.id.Pi)?.apply {
                    setText(R.string.kB)
                }
            }

            else -> {}
        }


        // set adapter.
        setupAdapter()
    }

    /**
     * 권한 세팅에 대한 목록을 갱신해주는 함수
     * 요청 코드에 해당하는 일반 권한 목록을 다시 구성하고,
     * 남은 권한과 설정 항목이 없으면 화면을 종료함.
     * */
    private fun refreshPermissionState(requestCode: Int) {
        // Re-derives the panel from the code, shadowing the field. An unknown code returns early
        // and leaves the views and the activity unchanged.
        val panelType = PermissionType2.fromRequestCode(requestCode) ?: return

        // Replaces the list with what getNormalPermissions returns now, so the intent extra only
        // matters until the first refresh.
        permissionList = panelType.getNormalPermissions(this).toMutableList()

        // Read once so the same value drives both hiding the list and the finish check.
        val itemIsEmpty = adapter.isAllDone()

        // Hides the button, the description and the view bound to permissionText one by one, on
        // top of the group visibility handled in updatePermissionSection.
        if (permissionList.isEmpty()) {
            permissionButton.visibility = View.GONE
            permissionDescription.visibility = View.GONE
            findViewById<TextView>(R.id.Vi).visibility = View.GONE
        }

        if (itemIsEmpty) {
            // This is the same RecyclerView that setupAdapter attached the adapter to.
            findViewById<RecyclerView>(R.id.Er).visibility = View.GONE
        }

        // 둘다 없으면, 끝내는 함수니까.
        if (permissionList.isEmpty() && specialPermissionList.isEmpty() && itemIsEmpty) {
            // Reached only when all three sources are empty. For example, granted normal
            // permissions with one pending special access keep the panel open.
            // specialPermissionList is as trimmed by the last refreshAccessButtons.
            setResult(RESULT_OK)
            finish()
        }
    }


    // adapter
    private fun setupAdapter() {
        // Row taps come back through onItemClicked. refreshAdapter later asks this adapter to
        // refresh its row state.
        adapter = ConfigListAdapter(this, items, panelType, ::onItemClicked)
        findViewById<RecyclerView>(R.id.Er).adapter = adapter
    }

    /**
     * 설정 항목을 눌렀을 때 처리함.
     * 외부 페이지 이동이 필요한 항목에 대해서는 페이지 이동을 함.
     * */
    private fun onItemClicked(item: PermissionRequireItem) {
        // Only these three entry types react to a tap; the else branch ignores other entry types.
        when (item.type) {
            ActionEntry.CONFIG_STATUS_BAR -> {
                // No external screen is opened here, so no resume follows. The adapter and the
                // panel state are therefore refreshed directly after turning the icon on and
                // saving the "icon" preference.
                StaticService.setIconEnabled(this@PermissionPanelActivity, true)
                PreferenceStore.toggleBoolean(this, "icon", true)
                Toast.makeText(this, R.string.w9, Toast.LENGTH_SHORT).show()
                adapter.refresh(this)
                refreshPermissionState(requestCode)
            }

            ActionEntry.CONFIG_ALARM -> {
                // Acts only when the notification status value is above zero. The settings intent
                // is built only on API 26+, where ACTION_APP_NOTIFICATION_SETTINGS and
                // EXTRA_APP_PACKAGE exist; below that the tap does nothing.
                if (NotificationHelper().getNotificationStatusWithPrivacy(this@PermissionPanelActivity) > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val str = getString(R.string.z9)
                        val displayText = String.format(str, NotificationAccessChecker().getTypeName(this@PermissionPanelActivity, panelType))
                        Toast.makeText(this, displayText, Toast.LENGTH_LONG).show()

                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            // 앱 패키지를 직접 전달
                            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        }

                        // The row's new state is read by the onResume/onWindowFocusChanged refresh
                        // after returning.
                        startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS)
                    }
                }
            }
            // Leaves the app for its settings page; the battery row is re-checked on return.
            ActionEntry.RESTRICT_BATTERY -> {
                // 외부 이동이 필요한 권한
                openAppSettings(this@PermissionPanelActivity)
            }
            else -> {}
        }
    }
    /**
     * 권한 요청 화면을 이용해 권한을 요청함.
     * */
    override fun onClick(view: View?) {
        when (view?.id) {
            /**
             * 일반 권한 요청 부분
             * */
            R.id.Si -> {
                // The permissions this panel's button asks for. If the list is empty, the click
                // does nothing.
                val grantedList = panelType.getNormalPermissions(this)

                if (grantedList.isEmpty()) return

                // remember request type.
                if (permissionManager.hasSavedPermission(panelType)) {
                    // Only when permissions were asked before, this panel type was already
                    // requested and isPermanentlyDenied returns true does the click hand off to
                    // permissionManager.requestPermissions. It then returns, skipping the system
                    // dialog and the marks below. A first press always reaches the system dialog.
                    if (permissionManager.wasTypeRequested(panelType)) {
                        if (permissionManager.isPermanentlyDenied(grantedList)) {
                            permissionManager.requestPermissions(
                                panelType,
                                permissionList = permissionList
                            ) { onPermissionRequestComplete(it) }
                            return
                        }
                    }
                }

                // Request Permission process.. go request
                ActivityCompat.requestPermissions(
                    this@PermissionPanelActivity,
                    grantedList.map { it.permissionName }.toTypedArray(),
                    requestCode
                )

                // 다시요청시 필요한 파라미터들을 저장해둠.
                permissionManager.markPermissionsAsked(panelType)
                // Both marks are written after the system request, so the next press finds history
                // and can take the permanently-denied branch. The dialog result arrives in
                // onRequestPermissionsResult under requestCode.
                permissionManager.markTypeRequested(panelType)
            }

            /**
             * 특별 권한 요청 부분
             * */
            // get user info
            R.id.g -> {
                // The usage, DND, alarm, overlay and storage branches share one shape: request the
                // access with the panel's request code, then show a guide toast. Whether the
                // access was granted is seen by the next updateView.
                val accessType = SpecialAccessType.USAGE_STATS
                accessPermission.requestAccess(this, accessType, requestCode = panelType.requestCode)

                // Below Android N the toast is a format resource filled with the access name. From
                // N on, PermissionToastLauncher shows it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val tempStr = resources.getString(R.string.Y8)
                    val str = String.format(tempStr, resources.getString(R.string.j9))
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
                } else {
                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set dnd access
            R.id.c -> {
                val accessType = SpecialAccessType.DO_NOT_DISTURB
                accessPermission.requestAccess(this, accessType, requestCode = panelType.requestCode)

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val tempStr = resources.getString(R.string.Y8)
                    val str = String.format(tempStr, resources.getString(R.string.Ok))
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
                } else {

                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set exact alarm
            R.id.b -> {
                val accessType = SpecialAccessType.ALARM
                accessPermission.requestAccess(this, accessType, requestCode = panelType.requestCode)

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val tempStr = resources.getString(R.string.Y8)
                    val str = String.format(tempStr, resources.getString(R.string.T8))
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
                } else {
                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set overlay
            R.id.e -> {
                val accessType = SpecialAccessType.OVER_LAY
                accessPermission.requestAccess(this, accessType, requestCode = panelType.requestCode)

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val tempStr = resources.getString(R.string.Y8)
                    val str = String.format(tempStr, resources.getString(R.string.H8))
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
                } else {
                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set storage
            R.id.f -> {
                val accessType = SpecialAccessType.STORAGE
                accessPermission.requestAccess(this, accessType, requestCode = panelType.requestCode)


                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val tempStr = resources.getString(R.string.Y8)
                    val str = String.format(tempStr, resources.getString(R.string.V8))
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
                } else {
                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set location
            R.id.d -> {
                // Below N this shows a fixed message instead of the shared format. The receiver
                // registered in refreshAccessButtons also refreshes the panel when location mode
                // changes while this screen is showing.
                val accessType = SpecialAccessType.LOCATION
                accessPermission.requestAccess(
                    this,
                    accessType,
                    requestCode = panelType.requestCode
                )

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Toast.makeText(this, R.string.oB, Toast.LENGTH_SHORT).show()
                } else {
                    PermissionToastLauncher.dispatchToast(this, accessType, null)
                }
            }

            // set accessibility
            R.id.a -> {
                // Accessibility goes through permissionManager.requestPermissions with only the
                // panel type, with no toast and no permission list.
                permissionManager.requestPermissions(panelType)
            }

        }
    }

    /**
     * 배터리 제한 해제를 위해 앱 설정 화면을 열어줌
     * */
    private fun openAppSettings(context: Context) {
        // Case-insensitive manufacturer check; both branches target this app's details page.
        if (isSamsungDevice()) {
            // 삼성 기기에서는 APPLICATION_DETAILS_SETTINGS를 사용
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
            startActivityForResult(intent, REQUEST_APP_DETAILS_SETTINGS)
        } else {
            // 삼성 기기가 아닌 경우 APP_DETAILS_SETTINGS를 사용
            try {
                // On non-Samsung devices the page is opened only on API 26+; below that this
                // branch starts nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
                    startActivityForResult(intent, REQUEST_APP_DETAILS_SETTINGS)
                }
            } catch (e: Exception) {
                // APP_DETAILS_SETTINGS이 실패할 경우 기본 설정 화면으로 이동
                val fallbackIntent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
                // Used when starting the details page throws, for example when no activity handles
                // the intent; it opens the general application settings list.
                startActivityForResult(fallbackIntent, REQUEST_APP_DETAILS_SETTINGS)
            }
        }
    }

    // 위치 모드 변경을 감지하는 receiver 생성
    private fun createLocationReceiver() {
        // Only builds the receiver; registerLocationReceiver registers it separately.
        locationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Reacts only to location-mode changes while the location button is visible. After
                // the button goes GONE, the receiver stays registered but ignores broadcasts.
                if (accessLocationButton.visibility == View.VISIBLE && intent?.action == LocationManager.MODE_CHANGED_ACTION) {
                    updateView()
                }
            }
        }
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult for the notification settings and
         * app-details screens.
         */
        private const val REQUEST_NOTIFICATION_SETTINGS = 1
        private const val REQUEST_APP_DETAILS_SETTINGS = 2

        /**
         * 권한 패널을 띄우기 위한 Intent를 만듦.
         * */
        fun newIntent(
            context: Context,
            normals: List<PermissionType>,
            specials: List<SpecialAccessType>,
            type: PermissionType2
        ): Intent {
            // Enum names are stored as strings under the keys onCreate reads ("permission",
            // "access", "type"). For example, type WIFI_MANAGER becomes the extra "WIFI_MANAGER".
            val intent = Intent(context, PermissionPanelActivity::class.java)
            intent.putStringArrayListExtra("permission", ArrayList(normals.map { it.name }))
            intent.putStringArrayListExtra("access", ArrayList(specials.map { it.name }))
            intent.putExtra("type", type.name)
            // Restricts resolution to this app's own package.
            intent.setPackage(context.packageName)
            return intent
        }

        /**
         * 권한 요청을 햇을때 들어오는 콜백함수
         * 결과는 따로 처리하지 않음.
         * */
        private fun onPermissionRequestComplete(results: HashMap<*, *>) {
        }

        /**
         * As with onPermissionRequestComplete, results are not processed here; the panel picks up
         * any change on its next refresh.
         */
        private fun onDeniedNoShowComplete(results: HashMap<*, *>) {
        }
    }



    private fun isSamsungDevice(): Boolean {
        // Compares Build.MANUFACTURER with "samsung", ignoring case.
        return Build.MANUFACTURER.equals("samsung", ignoreCase = true)
    }

    /**
     * The order matters. refreshAccessButtons trims specialPermissionList and refreshAdapter
     * updates the adapter before refreshPermissionState reads both to decide whether to finish.
     */
    private fun updateView() {
        // 기본 권한 부분
        updatePermissionSection()

        // 특별권한 부분
        refreshAccessButtons()

        // 기기 권한 부분
        refreshAdapter()

        // 요청상태 갱신하는 함수
        refreshPermissionState(requestCode)
    }

    // 기본 권한 요청에 대한 화면을 구분만 함.
    private fun updatePermissionSection() {
        // An empty list hides the whole normal-permission group.
        if (permissionList.size <= 0) {
            permissionGroup.visibility = View.GONE
        } else {
            permissionGroup.visibility = View.VISIBLE

            // Android 12 이상의 WIFI_MANAGER 인 경우 설명을 추가로 보여줌.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionType2.WIFI_MANAGER == panelType) {
                // From Android 12 (S) on, WIFI_MANAGER panels also show an extra description. Both
                // branches set the same title, and the else branch leaves the description's
                // visibility as it is.
                permissionDescription.visibility = View.VISIBLE
                permissionText.text = String.format(
                    getString(R.string.f9),
                    panelType.getDisplayName(this)
                )

                permissionDescription.text = getString(R.string.nB)
            } else {
                permissionText.text = String.format(
                    getString(R.string.f9),
                    panelType.getDisplayName(this)
                )
            }
        }
    }

    // 특별권한 요청에 대한 처리임.
    private fun refreshAccessButtons() {
        // access
        if (specialPermissionList.size > 0) {
            // Show access group when it has value.
            accessGroup.visibility = View.VISIBLE

            // Shows a button for each pending type but never hides one here. Hiding happens only
            // in the grant checks below, so a granted entry that was removed is not shown again.
            specialPermissionList.forEach { access ->
                when (access) {
                    SpecialAccessType.USAGE_STATS -> {
                        accessUserInfoButton.visibility = View.VISIBLE
                    }
                    SpecialAccessType.OVER_LAY -> {
                        accessOverlayButton.visibility = View.VISIBLE
                    }
                    SpecialAccessType.DO_NOT_DISTURB -> {
                        accessDoNotDisturbButton.visibility = View.VISIBLE
                    }
                    SpecialAccessType.ALARM -> {
                        accessAlarmButton.visibility = View.VISIBLE
                    }
                    SpecialAccessType.STORAGE -> {
                        accessStorageButton.visibility = View.VISIBLE
                    }
                    SpecialAccessType.LOCATION -> {
                        accessLocationButton.visibility = View.VISIBLE
                        // receiver는 한 번만 등록함
                        if (locationReceiver == null) {
                            createLocationReceiver()
                            // Registered once per activity, the first time a LOCATION entry is
                            // seen.
                            locationReceiver?.let { registerLocationReceiver(it) }
                        }
                    }
                    SpecialAccessType.ACCESSIBILITY -> {
                        accessAccessibilityButton.visibility = View.VISIBLE
                    }
                }
            }
        } else {// or invisible
            accessGroup.visibility = View.GONE
        }


        // 특수 항목에 대한 처리.
        // view which type
        if(accessUserInfoButton.visibility == View.VISIBLE) {
            // Each visible button is checked against live state. A granted access hides its button
            // and leaves the list. Example: with [OVER_LAY, LOCATION] and overlay granted, the
            // overlay button goes GONE and the list becomes [LOCATION].
            if(accessPermission.isUsageStatsGranted(this)) {
                accessUserInfoButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.USAGE_STATS)
            }
        }

        // 오버레이 처리
        if(accessOverlayButton.visibility == View.VISIBLE) {
            if(accessPermission.canDrawOverlays(this)) {
                accessOverlayButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.OVER_LAY)
            }
        }

        // DND
        if(accessDoNotDisturbButton.visibility == View.VISIBLE) {
            if(accessPermission.isDndAccessGranted(this)) {
                accessDoNotDisturbButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.DO_NOT_DISTURB)
            }
        }

        // exact alarm
        if(accessAlarmButton.visibility == View.VISIBLE) {
            if(accessPermission.canScheduleAlarms(this)) {
                accessAlarmButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.ALARM)
            }
        }

        // storage
        if(accessStorageButton.visibility == View.VISIBLE) {
            // Storage is checked only on Android 11 (R) and later; below that the button stays
            // visible.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(accessPermission.isStorageManagerGranted()) {
                    accessStorageButton.visibility = View.GONE
                    specialPermissionList.remove(SpecialAccessType.STORAGE)
                }
            }
        }

        // location
        if(accessLocationButton.visibility == View.VISIBLE) {
            if(accessPermission.isLocationEnabled(this)) {
                accessLocationButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.LOCATION)
            }
        }

        // accessibility
        if(accessAccessibilityButton.visibility == View.VISIBLE) {
            if(accessPermission.isAccessibilityEnabled(this)) {
                accessAccessibilityButton.visibility = View.GONE
                specialPermissionList.remove(SpecialAccessType.ACCESSIBILITY)
            }
        }


        // The header texts are shown only while at least one access button is visible. accessGroup
        // itself goes GONE on the next pass, once the list is empty.
        if(
            accessUserInfoButton.visibility == View.GONE
            && accessOverlayButton.visibility == View.GONE
            && accessDoNotDisturbButton.visibility == View.GONE
            && accessAlarmButton.visibility == View.GONE
            && accessStorageButton.visibility == View.GONE
            && accessLocationButton.visibility == View.GONE
            && accessAccessibilityButton.visibility == View.GONE
        ) {
            findViewById<TextView>(R.id.Ri).visibility = View.GONE
            findViewById<TextView>(R.id.Pi).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.Ri).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Pi).visibility = View.VISIBLE
        }
    }

    private fun registerLocationReceiver(receiver: BroadcastReceiver) {
        val filter = IntentFilter().apply { addAction(LocationManager.MODE_CHANGED_ACTION) }
        // ContextCompat.registerReceiver needs an explicit export flag; this passes
        // RECEIVER_EXPORTED for the location-mode broadcast.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun refreshAdapter() {
        // Makes the adapter re-read the state of its fixed entries, so that
        // refreshPermissionState's isAllDone call sees current values.
        adapter.refresh(this)
    }


    /**
     * 시스템 권한을 요청했을때 사용되는 callback.
     * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // resolveGrantResults turns the permission and grant arrays into one PermissionResult.
        val permissionResult = permissionManager.resolveGrantResults(permissions, grantResults)
        when (permissionResult) {
            PermissionResult.Granted -> {
                // Clearing the list and disabling the button mark the section as done.
                // refreshPermissionState then reloads the list from getNormalPermissions before
                // checking whether it is empty.
                permissionList.clear()
                permissionButton.isEnabled = false
                refreshPermissionState(requestCode)
            }

            // For this result, the code is mapped back to its panel type and handed to
            // permissionManager.requestPermissions with the remaining list. This is the same
            // helper onClick uses for permanently denied permissions.
            PermissionResult.DeniedNoShow -> {
                // 요청했던 타입으로 복구시킨다.
                val type = PermissionType2.fromRequestCode(requestCode)
                permissionManager.requestPermissions(type, permissionList = permissionList) {
                    onDeniedNoShowComplete(
                        it
                    )
                }
            }

            else -> {
                // 그냥 넘어간다.
            }
        }
    }


}
