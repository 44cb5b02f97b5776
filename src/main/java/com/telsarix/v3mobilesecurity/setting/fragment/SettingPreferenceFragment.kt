/*
 * Builds the settings screen from a preference XML resource, links each entry to its detail
 * screen, and adds a toolbar "more" popup whose only active entry opens the stored mugshot view. A
 * MugshotRecorder is created lazily and shared by every path. refreshPinState reads it to set
 * lockIconVisible and showPinMenuItem, then invalidates the options menu so that
 * onPrepareOptionsMenu applies those flags. Entries that need permissions go through
 * PermissionHelper and then handlePermissionResult. The mugshot view also requires a PIN dialog to
 * succeed. refreshMenu rebuilds the preferences and popup before it recomputes the PIN state.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.privategallery.GalleryPopupHelper
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter
import com.telsarix.v3mobilesecurity.setting.AboutActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailAlamBarSettingActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailAlarmSettingActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailEtcSettingActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailPasswordSettingActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailScanSettingActivity
import com.telsarix.v3mobilesecurity.utils.setColorFilterCompat
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.PermissionHelper

@TrackedScreen(name = "20_00_00 SET")
class SettingPreferenceFragment : PreferenceFragmentCompat(), AdapterView.OnItemClickListener {
    /**
     * Stays null until refreshPinState or showPinMenuItem creates it. Until then every check on it
     * yields null, which counts as "no capture, no stored count".
     */
    private var mugshotRecorder: MugshotRecorder? = null
    /**
     * Controls whether imgLock in the more action view is shown. onPrepareOptionsMenu reads it,
     * and only refreshPinState sets it.
     */
    private var lockIconVisible = false
    /**
     * While this is false, onPrepareOptionsMenu removes the more item entirely. It starts false,
     * so the item stays hidden until refreshPinState finds a capture or a stored count.
     */
    private var showPinMenuItem = false

    private val pinCodeSettings = PinStore()
    private var popupMenu: ListPopupWindow? = null
    private var menuAdapter: PopupMenuAdapter? = null
    private val toolbarActivity: BaseActivity?
        get() = activity as BaseActivity?

    private fun refreshPinState() {
        // The recorder is created only while the fragment is attached, because requireActivity
        // would throw otherwise.
        if (mugshotRecorder == null && activity != null) {
            mugshotRecorder = MugshotRecorder(requireActivity(), PinCodeRequestType.EnterSettingPinCode)
        }
        val mugshotRecorded: Boolean? = mugshotRecorder?.hasRecordedCapture()
        val mugshotCount: Int? = mugshotRecorder?.getStoredCount()
        // Worked cases: a recorded capture shows both the lock and the menu. No capture with a
        // count of 3 hides the lock but keeps the menu. A count of 0, or no recorder, hides both.
        if (mugshotRecorded == true) {
            lockIconVisible = true
            showPinMenuItem = true
        } else if (mugshotCount != null && mugshotCount > 0) {
            lockIconVisible = false
            showPinMenuItem = true
        } else {
            lockIconVisible = false
            showPinMenuItem = false
        }

        menuAdapter?.let { adapter ->
            if (mugshotRecorded != null) {
                adapter?.setItemChecked(getString(R.string.pg_menu_mugshot), mugshotRecorded)
            }
            // This calls getStoredCount again rather than reusing mugshotCount. An empty store
            // drops the mugshot entry from the popup adapter.
            if (mugshotRecorder?.getStoredCount() == 0) {
                menuAdapter?.removeItem(getString(R.string.pg_menu_mugshot))
            }
        }

        // Invalidating makes the framework call onPrepareOptionsMenu again, which is where the new
        // flags take effect.
        toolbarActivity?.invalidateOptionsMenu()
    }

    private fun setupPopupMenu() {
        // addPreferencesFromResource merges into the current screen. Clearing it first means
        // repeated calls through refreshMenu rebuild the list instead of duplicating entries.
        setPreferenceScreen(null)
        addPreferencesFromResource(R.xml.setting_prefernces)
        bindPreferenceClicks()

        toolbarActivity?.let { activity ->
            popupMenu = ListPopupWindow(activity).apply {
                // A modal popup takes focus, so a touch outside it dismisses it.
                isModal = true
                background?.let {
                    // SRC mode replaces the background's colours with the toolbar colour rather
                    // than blending with them.
                    it.setColorFilterCompat(
                        ContextCompat.getColor(activity, R.color.v3_toolbar_color), PorterDuff.Mode.SRC
                    )
                }
            }
            // This adapter is shared by showPopupMenu, refreshPinState and onPrepareOptionsMenu,
            // which check and remove its mugshot entry.
            menuAdapter = PopupMenuAdapter(activity)
            popupMenu?.setAdapter(menuAdapter)
            popupMenu?.setOnItemClickListener(this)
        }

    }

    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            visibility = View.VISIBLE
            toolbarActivity?.setSupportActionBar(this)
            // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu would never be
            // called for this fragment.
            setHasOptionsMenu(true)

            toolbarActivity?.supportActionBar?.apply {
                title = ""
                setDisplayHomeAsUpEnabled(false)
            }
        }
    }

    private fun bindPreferenceClicks() {
        // 검사설정
        preferenceScreen.findPreference<Preference>("scanSetting")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                SettingDetailScanSettingActivity.start(requireContext())
                // Returning false marks the click as not handled, so the preference's default
                // handling still runs after the launch.
                false
            }

        // 알람 바 설정
        preferenceScreen.findPreference<Preference>("alarmBarSetting")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                SettingDetailAlamBarSettingActivity.launch(requireContext())
                false
            }

        // 알람 설정
        preferenceScreen.findPreference<Preference>("alarmSetting")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                SettingDetailAlarmSettingActivity.launch(requireContext())
                false
            }

        // 비밀번호 설정
        val passwordPreference = preferenceScreen.findPreference<Preference>("passwordSetting")
        passwordPreference?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val permissionType = PermissionType2.SETTING_PASSWORD
                val permissionHelper = PermissionHelper(requireActivity())
                // When the helper reports nothing for this type, the password screen opens
                // directly. Otherwise permissions are requested first, and the outcome goes to
                // handlePermissionResult with the same type.
                if (permissionHelper.isTypeEmpty(permissionType)) {
                    //비밀번호 설정 화면으로 이동
                    SettingDetailPasswordSettingActivity.launch(requireActivity())
                } else {
                    permissionHelper.requestPermissions(
                        permissionType,
                        normalCallback = { result ->
                            handlePermissionResult(permissionType, result)
                        }
                    )
                }
                false
            }
        }
        // Without a PIN the password setting is hidden
        if (!pinCodeSettings.hasPin(requireContext()) && passwordPreference != null) {
            // The listener is set before this check. Because the screen is rebuilt on each
            // setupPopupMenu call, the entry reappears once a PIN exists.
            preferenceScreen.removePreference(passwordPreference)
        }

        // 기타 설정
        preferenceScreen.findPreference<Preference>("etcSetting")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                SettingDetailEtcSettingActivity.launch(requireContext())
                false
            }

        // 이 제품에 대하여
        preferenceScreen.findPreference<Preference>("productSetting")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                AboutActivity.launch(requireActivity())
                false
            }
    }

    /**
     * Both the password entry and the popup's mugshot entry call this, and the type tells them
     * apart. It is public, so the PermissionType2 values are matched explicitly, and unknown types
     * do nothing.
     */
    fun handlePermissionResult(
        type: PermissionType2,
        result: Map<PermissionType, PermissionResult>
    ) {
        val permissionHelper = PermissionHelper(requireActivity())
        val combined = permissionHelper.combineResults(result)
        // The per-permission map is reduced to one outcome. Granted continues the flow for the
        // given type. DeniedNoShow shows a guide for every permission in the result. Any other
        // outcome is ignored.
        when (combined) {
            PermissionResult.Granted -> {
                when (type) {
                    PermissionType2.SETTING_PASSWORD -> SettingDetailPasswordSettingActivity.launch(requireActivity())
                    PermissionType2.SETTING_MUGSHOT -> verifyPinThenOpenMugshot()
                    else -> {}
                }
            }

            PermissionResult.DeniedNoShow -> {
                permissionHelper.requestPermissionsWithGuide(
                    showGuide = result.keys.toList(),
                    returnCallback = { }
                )
            }

            else -> {

            }
        }
    }

    private fun verifyPinThenOpenMugshot() {
        // Without an activity there is nothing to anchor the dialog to, so the flow stops quietly.
        val activity = toolbarActivity ?: return
        // The mugshot view opens only after the PIN dialog succeeds. On dismissal, refreshPinState
        // runs so the lock and menu reflect the latest recorder state.
        ResultDialogHelper.showResultDialog(
            activity,
            PinCodeRequestType.EnterSettingPinCode,
            onSucceed = {
                openMugshotView(activity)
            },
            onDismiss = {
                refreshPinState()
            }
        )
    }

    fun refreshMenu() {
        setupPopupMenu()
        refreshPinState()
    }

    /**
     * The preferences and popup are built here, but refreshPinState is not called. The more item
     * therefore stays hidden until refreshMenu or a dismissed PIN dialog updates the flags.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setupPopupMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_public, menu)

        val menuItem = menu.findItem(R.id.action_more)
        // The click goes through the action view's tvMore child, because an item with a custom
        // action view handles its own clicks.
        menuItem.actionView?.findViewById<View>(R.id.tvMore)?.setOnClickListener { view ->
            showPopupMenu(view)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        popupMenu?.dismiss()
        // Position 0 is treated as the mugshot entry. It follows the same permission-then-PIN path
        // as the password entry. Every other position only closes the popup.
        when (position) {
            0 -> {
                val permissionHelper = PermissionHelper(requireActivity())
                val permissionType = PermissionType2.SETTING_MUGSHOT
                if (permissionHelper.isTypeEmpty(permissionType)) {
                    verifyPinThenOpenMugshot()
                } else {
                    permissionHelper.requestPermissions(
                        type = permissionType,
                        normalCallback = { result ->
                            handlePermissionResult(permissionType, result)
                        }
                    )
                }
            }

            else -> {
                if (popupMenu?.isShowing == true) {
                    popupMenu?.dismiss()
                }
            }
        }

    }

    private fun openMugshotView(toolbarActivity: BaseActivity) {
        // The view is opened with the count stored before the reset below, so it shows every
        // capture recorded so far.
        mugshotRecorder?.let { recorder ->
            startActivity(
                PGMultiViewActivity.createIntent(
                    toolbarActivity, recorder.getStoredCount(), PinCodeRequestType.EnterSettingPinCode
                )
            )
        }
        // The count is reset after the intent is built. Invalidating the menu then reruns
        // onPrepareOptionsMenu, which drops the mugshot entry when the count reads 0.
        mugshotRecorder?.resetCount()
        toolbarActivity.invalidateOptionsMenu()

        AnalyticsLabels().productSettings.productSettings.notice.v365Page.send(context)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val mugshotRecorded = mugshotRecorder?.hasRecordedCapture()

        menu.findItem(R.id.action_more)?.let { menuItem ->
            val lockImageView = menuItem.actionView?.findViewById<View>(R.id.imgLock)
            // INVISIBLE keeps the icon's space in the action view, so the more button does not
            // shift when the lock is hidden.
            lockImageView?.visibility = if (lockIconVisible) View.VISIBLE else View.INVISIBLE
        }

        if (!showPinMenuItem) {
            menu.removeItem(R.id.action_more)
        }

        mugshotRecorded?.let {
            menuAdapter?.setItemChecked(getString(R.string.pg_menu_mugshot), it)
        }
        // A null recorder gives null here, not 0, so the entry is kept in that case.
        if (mugshotRecorder?.getStoredCount() == 0) {
            menuAdapter?.removeItem(getString(R.string.pg_menu_mugshot))
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)

        // 제목 처리
        view.findViewById<TextView>(R.id.tvTitle)?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun showPopupMenu(anchorView: View) {
        // The popup can be opened before refreshPinState has run, so the recorder may still need
        // creating here.
        if (mugshotRecorder == null) {
            mugshotRecorder = MugshotRecorder(requireActivity(), PinCodeRequestType.EnterSettingPinCode)
        }
        val mugshotRecorded = mugshotRecorder?.hasRecordedCapture()
        menuAdapter?.let {
            if (mugshotRecorded != null) {
                menuAdapter?.setItemChecked(getString(R.string.pg_menu_mugshot), mugshotRecorded)
            }
            if (mugshotRecorder?.getStoredCount() == 0) {
                menuAdapter?.removeItem(getString(R.string.pg_menu_mugshot))
            }
        }
        // This is the widest adapter row in pixels, or null when there is no BaseActivity. In that
        // case the popup keeps its default width.
        val maxWidth = toolbarActivity?.let { GalleryPopupHelper().measureContentWidth(it, menuAdapter) }
        val innerPadding = resources.getDimensionPixelOffset(R.dimen.margin_normal)
        // Example: a measured width of 200, a margin_normal of 16 and an anchor width of 48 give
        // 200 + 16 − 48 + 16 = 184. The popup is then offset by −184, which shifts it left so it
        // stays beside the anchor.
        val horizontalOffset = (maxWidth?.plus(innerPadding) ?: 0) - anchorView.width + resources.getDimensionPixelOffset(R.dimen.margin_normal)
        popupMenu?.apply {
            setAnchorView(anchorView)
            maxWidth?.let { width = it + innerPadding }
            setHorizontalOffset(-horizontalOffset)
            show()
        }
    }
}
