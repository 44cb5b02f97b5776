/*
 * Makes the empty-log text view visible in the fragment's layout.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.view.View
import android.widget.TextView
import com.telsarix.v3mobilesecurity.ResourceIds

internal suspend fun ShowEmptyHint(fragment: LogFragment) {
    // Does nothing when the fragment has no view or the text view is not found.
    fragment.view?.findViewById<TextView>(ResourceIds.Id.emptyLogText)?.visibility = View.VISIBLE
}
