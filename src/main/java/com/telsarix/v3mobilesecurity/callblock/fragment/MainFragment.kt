/*
 * Runs the main call-block screen, where six ListItemViews either toggle a blocking option or open
 * the blocked-number list. onViewCreated makes this fragment each item's click listener and sets
 * the first switch states. onResume re-reads those states and starts a background count for the
 * two list badges. onClick writes each toggle to PreferenceStore, and the unknown-alert toggle
 * waits on overlay permission and finishes in the permission callback. The state lives in
 * PreferenceStore and CallBlockSettings, not in fields, so each refresh reads it again.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.callblock.CallBlockSettings
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionHelper
import app.permission.PermissionType2

@TrackedScreen(name = "10_01_00 CALLBLOCK")
class MainFragment : BaseFragment<CallBlockActivity>(), View.OnClickListener {

	/**
	 * 두 항목의 개수를 조회해 각 ListItemView에 배지로 표시합니다.
	 */
	private suspend fun fetchAndShowBadges(): TextView? {
		// Runs on Main so the view updates happen on the UI thread, and switches to IO only for
		// each database count; the two counts run one after the other.
		return withContext(Dispatchers.Main) {
			val weakCount = withContext(Dispatchers.IO) {
				ReportDbHandler().countCallBlocks()
			}
			// A count of zero or less clears the badge with null instead of showing "0"; for
			// example, 3 entries show "3" and none shows nothing.
			if (weakCount > 0) {
				val itemView = (view!!.findViewById(R.id.item_weak_entries) as ListItemView?)
				itemView?.setBlueText(weakCount.toString())
			} else {
				val itemView = (view!!.findViewById(R.id.item_weak_entries) as ListItemView?)
				itemView?.setBlueText(null)
			}
			val dayCount = withContext(Dispatchers.IO) {
				ReportDbHandler().countDayEvents()
			}
			if (dayCount > 0) {
				val itemView = (view!!.findViewById(R.id.item_day_events) as ListItemView?)
				itemView?.setBlueText(dayCount.toString())
			} else {
				val itemView = (view!!.findViewById(R.id.item_day_events) as ListItemView?)
				itemView?.setBlueText(null)
			}
		}
	}

	/**
	 * 저장된 설정값을 읽어 각 ListItemView 체크 상태를 갱신합니다.
	 */
	private fun refreshCheckStates() {
		// Reads every switch from storage again so the screen matches values changed elsewhere,
		// such as by the permission callback.
		val clirView = (view!!.findViewById(R.id.item_clir_block) as ListItemView?)
		if (clirView != null) {
			clirView.setChecked(PreferenceStore.getBoolean(requireContext(), "prefer_clir_block", false))
		}
		val internationalView = (view!!.findViewById(R.id.item_international_block) as ListItemView?)
		if (internationalView != null) {
			internationalView.setChecked(PreferenceStore.getBoolean(requireContext(), "prefer_international_block", false))
		}
		val noneContactView = (view!!.findViewById(R.id.item_none_contact) as ListItemView?)
		if (noneContactView != null) {
			noneContactView.setChecked(CallBlockSettings.isNoneContactEnabled(requireContext()))
		}
		val unknownAlertView = (view!!.findViewById(R.id.item_unknown_alert) as ListItemView?)
		if (unknownAlertView != null) {
			unknownAlertView.setChecked(CallBlockSettings.isUnknownAlertEnabled(requireContext()))
		}
		// The unknown-alert item is enabled only while the none-contact option is off, so turning
		// none-contact on greys it out.
		val unknownAlertViewFromNone = (view!!.findViewById(R.id.item_unknown_alert) as ListItemView?)
		if (unknownAlertViewFromNone != null) {
			unknownAlertViewFromNone.setEnable(!CallBlockSettings.isNoneContactEnabled(requireContext()))
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_callblock_main, container, false)
	}

	override fun onResume() {
		super.onResume()
		// The badge query runs as a coroutine so onResume does not wait on the database; check
		// states refresh at once and may appear before the badges.
		launch { fetchAndShowBadges() }
		refreshCheckStates()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// These casts are non-null, so the layout must contain all six items as ListItemView or
		// this throws.
		val clirView = view.findViewById(R.id.item_clir_block) as ListItemView
		val internationalView = view.findViewById(R.id.item_international_block) as ListItemView
		val noneContactView = view.findViewById(R.id.item_none_contact) as ListItemView
		val unknownAlertView = view.findViewById(R.id.item_unknown_alert) as ListItemView
		val weakView = view.findViewById(R.id.item_weak_entries) as ListItemView
		val dayView = view.findViewById(R.id.item_day_events) as ListItemView

		clirView.setItemClickListener(this)
		clirView.setChecked(PreferenceStore.getBoolean(requireContext(), "prefer_clir_block", false))

		internationalView.setItemClickListener(this)
		internationalView.setChecked(PreferenceStore.getBoolean(requireContext(), "prefer_international_block", false))

		noneContactView.setItemClickListener(this)
		noneContactView.setChecked(CallBlockSettings.isNoneContactEnabled(requireContext()))

		unknownAlertView.setItemClickListener(this)
		unknownAlertView.setChecked(CallBlockSettings.isUnknownAlertEnabled(requireContext()))
		unknownAlertView.setEnable(!CallBlockSettings.isNoneContactEnabled(requireContext()))

		weakView.setItemClickListener(this)
		dayView.setItemClickListener(this)
	}

	override fun onClick(v: View?) {
		// A null view gives a null id, which matches no branch, so the click is ignored.
		val id = v?.id
		if (id == R.id.item_clir_block) {
			// CLIR 차단 설정 저장
			PreferenceStore.putBoolean(requireContext(), "prefer_clir_block", (v as ListItemView).isSwitchChecked())
		} else if (id == R.id.item_international_block) {
			// 국제전화 차단 설정 저장
			PreferenceStore.putBoolean(requireContext(), "prefer_international_block", (v as ListItemView).isSwitchChecked())
		} else if (id == R.id.item_none_contact) {
			// none_contact block 저장
			PreferenceStore.putBoolean(requireContext(), "prefer_none_contact", (v as ListItemView).isSwitchChecked())
			// Refreshes so the unknown-alert item's enabled state follows the new none-contact
			// value.
			refreshCheckStates()
		} else if (id == R.id.item_unknown_alert) {
			// Unknown Alert 저장
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
				(v as ListItemView).isSwitchChecked()) {
				// Overlay permission is needed only for turning the switch on at API 25 or later.
				// With it, the state is stored; without it, the switch is reset and a request
				// starts. For example, on API 30 with no permission, a tap leaves the switch off
				// and stores nothing until the callback.
				if (Settings.canDrawOverlays(requireContext())) {
					// 설정 저장
					PreferenceStore.putBoolean(requireContext(), "prefer_unknwon_alert", (v as ListItemView).isSwitchChecked())
				} else {
					// 오버레이 권한이 없으면 체크를 해제하고 권한을 요청
					val itemView = v as ListItemView?
					itemView!!.setChecked(false)
					requestOverlayPermission()
				}
				// Returning skips the save below, which would otherwise store the switch value a
				// second time or store the reset one.
				return
			}
			// Reached when the switch is turned off or the API is below 25; the current state is
			// stored with no permission check.
			PreferenceStore.putBoolean(requireContext(), "prefer_unknwon_alert", (v as ListItemView).isSwitchChecked())
		} else if (id == R.id.item_weak_entries) {
			// Both list items open the same destination; the argument 0 or 1 tells it which item
			// was tapped.
			findNavController().navigate(CbMainFragmentDirections.actionToCbBlockNumberFragment(0))
		} else if (id == R.id.item_day_events) {
			findNavController().navigate(CbMainFragmentDirections.actionToCbBlockNumberFragment(1))
		}
	}

	private fun requestOverlayPermission() {
		val helper = PermissionHelper(requireActivity())
		// The helper reports the special-permission outcome later through specialCallback.
		helper.requestPermissions(PermissionType2.SCREEN_FILTER, specialCallback = { result ->
			onOverlayPermissionResult(result)
		})
	}

	private fun onOverlayPermissionResult(result: Boolean) {
		// Only a grant on API 25 or later enables the alert; on denial nothing changes, so the
		// switch stays unchecked as the click handler left it.
		if (result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			CallBlockSettings.enableUnknownAlert(requireContext())
			refreshCheckStates()
		}
	}
}
