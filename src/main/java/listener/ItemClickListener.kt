package listener

import android.view.View

/** Click on a list item: the view and the item's position. */
interface ItemClickListener {
    fun onItemClick(v: View, data: Int)
}
