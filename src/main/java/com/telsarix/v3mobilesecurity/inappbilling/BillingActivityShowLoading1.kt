/*
 * Switches the billing screen between its busy and idle states. When isLoading is true it shows
 * group_loading and disables button_billing. Otherwise it sets the group to GONE and enables the
 * button again.
 */
package com.telsarix.v3mobilesecurity.inappbilling

import android.view.View
import android.widget.Button
import com.telsarix.v3mobilesecurity.R

    internal class BillingActivityShowLoading1 (val isLoading: Boolean, val activity: BillingActivity) {
        operator fun invoke() {
            if(isLoading){
                // Safe calls skip a view when findViewById returns null, so a missing view causes
                // no crash.
                val group = activity.findViewById<androidx.constraintlayout.widget.Group>(R.id.group_loading)
                group?.visibility = View.VISIBLE

                val btn = activity.findViewById<Button>(R.id.button_billing)
                btn?.isEnabled = false

            }else{
                val group = activity.findViewById<androidx.constraintlayout.widget.Group> (R.id.group_loading)
                // GONE removes the group from layout, so it also takes up no space.
                group?.visibility = View.GONE

                val btn = activity.findViewById<Button>(R.id.button_billing)
                btn?.isEnabled = true
            }
        }
    }
