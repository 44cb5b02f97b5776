/*
 * Shows the call-block log screen by inflating fragment_callblock_log; it has no logic of its own.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen

@TrackedScreen(name = "10_04_00 CALLBLOCK_LOG")
class LogFragment : BaseFragment<CallBlockActivity>() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_callblock_log, container, false)
	}
}
