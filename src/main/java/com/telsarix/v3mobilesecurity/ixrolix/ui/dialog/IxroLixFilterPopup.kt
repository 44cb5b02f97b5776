/*
 * Shows an anchored list popup with an "all" row and a "selected" row, and sends each tap to one
 * of two callbacks the caller can replace. The init block fills the adapter, tints the background
 * and wires the click handler. Callers assign onFirstItemSelected and onSecondItemSelected, may
 * toggle the check mark through setItemChecked, then call showAt with an anchor view. A click on
 * either row closes the popup and then runs that row's callback.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privategallery.GalleryScanner
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter
import com.telsarix.v3mobilesecurity.utils.setColorFilterCompat

class IxroLixFilterPopup(val context: Context) {

    private val popupWindow = ListPopupWindow(context)
    private val adapter = PopupMenuAdapter(context)
    /**
     * Both callbacks default to empty functions, so a tap before the caller assigns them only
     * closes the popup.
     */
    var onFirstItemSelected: () -> Unit = { noOpFirstAction() }
    var onSecondItemSelected: () -> Unit = { noOpSecondAction() }

    init {
        val all = context.getString(R.string.allLabel)
        val selected = context.getString(R.string.selectedLabel)

        // The "all" and "selected" rows are added here. setItemChecked finds its row by the selectedLabel
        // text.
        adapter.addItem(all, false)
        adapter.addItem(selected, false)

        // A modal ListPopupWindow receives all touch and key input while it is shown.
        popupWindow.setModal(true)
        // If the popup has no background drawable, no tint is applied; SRC mode replaces the
        // drawable's pixels with the tint color.
        popupWindow.background?.let {
            it.setColorFilterCompat(
                ContextCompat.getColor(context, R.color.popupBackgroundTint),
                PorterDuff.Mode.SRC
            )
        }
        popupWindow.setAdapter(adapter)
        popupWindow.setOnItemClickListener { adapterView, view, i, l ->  handleItemClick(adapterView, view, i, l) }
    }

    private fun handleItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        popupWindow.dismiss()

        // Position 0 is the "all" row and position 1 is the "selected" row, matching the addItem
        // order in init.
        when (i) {
            0 -> onFirstItemSelected()
            1 -> onSecondItemSelected()
            else -> {
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }
        }
    }

    private fun noOpFirstAction() {
    }

    private fun noOpSecondAction() {
    }

    fun setItemChecked(checked: Boolean) {
        val selected = context.getString(R.string.selectedLabel)

        adapter.setItemChecked(selected, checked)
    }

    fun showAt(view: View) {
        val measuredWidth = GalleryScanner().measureAdapterWidth(context, adapter)
            .plus(context.resources.getDimensionPixelOffset(R.dimen.popupOffset))

        val viewWidth = view.width

        // The popup is its measured content width plus popupOffset, and the negated offset puts
        // its right edge popupOffset inside the anchor's right edge when the popup is left-aligned
        // to the anchor. Example: content 200, popupOffset 16, anchor 48 gives width 216 and
        // offset -184, so the right edge lands 32 px right of the anchor's left edge.
        val offset = measuredWidth.minus(viewWidth)
            .plus(context.resources.getDimensionPixelOffset(R.dimen.popupOffset))

        popupWindow.anchorView = view
        popupWindow.width = measuredWidth
        popupWindow.horizontalOffset = offset.unaryMinus()

        popupWindow.show()
    }
}
