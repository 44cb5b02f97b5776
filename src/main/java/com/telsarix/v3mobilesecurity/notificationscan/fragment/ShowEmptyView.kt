/*
 * Makes the no-log text visible; view!! throws when the fragment has no view.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.view.View
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R

internal suspend fun NotificationScanLogFragment.showEmptyView() {
    val textView = view!!.findViewById<TextView>(R.id.text_no_log)
    textView?.visibility = View.VISIBLE
}
