package com.telsarix.v3mobilesecurity.permission

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.soda.R

/** A row of item_noti_warning_in_permission_act: title, description and the action button. */
class WarningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleText: TextView = view.findViewById(R.id.warning_title)
    private val desText: TextView = view.findViewById(R.id.warning_description)
    private val actionButton: Button = view.findViewById(R.id.warning_button)

    fun getTitleText(): TextView = titleText
    fun getDesText(): TextView = desText
    fun getActionButton(): Button = actionButton
}
