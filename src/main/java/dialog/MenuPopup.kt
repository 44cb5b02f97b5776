package dialog

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.telsarix.v3mobilesecurity.R

/**
 * The app lock screen's "more" menu: lock settings, and the intruder photos (mug shots) while any
 * were recorded.
 */
class MenuPopup(private val context: Context) {
    private var hasMugShot = false
    private var mugShotCount = 0
    private var onSettings: () -> Unit = {}
    private var onMugShot: () -> Unit = {}

    fun setup(hasMugShot: Boolean, mugShotCount: Int) {
        this.hasMugShot = hasMugShot
        this.mugShotCount = mugShotCount
    }

    fun setOnSettings(listener: () -> Unit) {
        onSettings = listener
    }

    fun setOnMugShot(listener: () -> Unit) {
        onMugShot = listener
    }

    fun show(anchor: View) {
        val popup = PopupMenu(context, anchor)
        popup.menu.add(0, MENU_SETTINGS, 0, R.string.APPLOCK_MENU_TXT01)
        if (hasMugShot) {
            val title = context.getString(R.string.APPLOCK_MENU_TXT02)
            popup.menu.add(0, MENU_MUG_SHOT, 1, if (mugShotCount > 0) "$title ($mugShotCount)" else title)
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_SETTINGS -> onSettings()
                MENU_MUG_SHOT -> onMugShot()
            }
            true
        }
        popup.show()
    }

    private companion object {
        const val MENU_SETTINGS = 1
        const val MENU_MUG_SHOT = 2
    }
}
