/*
 * Shows a progress label with a checked or unchecked icon and, once clicks are enabled, lets a tap
 * flip the icon and report the new state through onCheckedChange. bindProgress sets the label and
 * also checks the item when index equals total.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.boostermodule.R
import android.annotation.SuppressLint

@SuppressLint("ClickableViewAccessibility")
class CheckableViewHolder(
    view: View,
    val onCheckedChange: (Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val labelView: TextView = view.findViewById(R.id.check_label)
    private val checkIconView: ImageView = view.findViewById(R.id.check_icon)

    private val rootView = view

    private var isChecked = false
    private var clickEnabled = false

    init {
        // The first call sets the icon to unchecked, then bindProgress(0, 0) checks it because 0
        // equals 0, so a new holder starts checked.
        applyChecked(isChecked)
        bindProgress(0, 0)
        view.setOnClickListener { onItemClicked(it) }
    }

    private fun onItemClicked(view: View) {
        // Clicks start disabled, so until setClickEnabled(true) is called a tap changes nothing
        // and the callback is never called.
        if (!clickEnabled) {
            return
        }
        applyChecked(!isChecked)
        onCheckedChange(isChecked)
    }

    private fun applyChecked(checked: Boolean) {
        isChecked = checked
        val id =
            if (isChecked) R.drawable.ic_checked
            else R.drawable.ic_unchecked
        checkIconView.setImageResource(id)
    }

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    fun bindProgress(index: Int, total: Int) {
        labelView.text = labelView.context.getString(
            R.string.check_progress,
            index,
            total
        )
        applyChecked(index == total)
    }

    fun getRootView(): View =
        rootView
}
