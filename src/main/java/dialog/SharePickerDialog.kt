package dialog

import android.content.Context
import android.view.View
import app.ui.binding.AppLockNotiBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import model.AppInfo

/**
 * Asks before an app that is locked together with others (or the Play Store) is locked or
 * unlocked. apps[0] is the tapped app, apps[1] the app joined with it. isProgress is true to lock,
 * setRightIcon marks the Play Store, which shows its own texts and no joined app. The lock button
 * runs callback; cancel only closes the dialog.
 */
class SharePickerDialog(
    context: Context,
    apps: List<AppInfo>,
    setRightIcon: Boolean,
    isProgress: Boolean,
    callback: () -> Unit
) : BaseDialog(context, R.style.dialogStyle) {
    private val binding = AppLockNotiBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        val app = apps[0]
        binding.textTitle.text = app.appName()
        binding.topItemName.text = app.appName()
        app.loadIcon(binding.topItemIcon)
        val joined = apps.getOrNull(1)
        if (setRightIcon || joined == null) {
            binding.bottomItemLayout.visibility = View.GONE
            binding.bottomItemIcon.visibility = View.GONE
            binding.bottomItemName.visibility = View.GONE
        } else {
            binding.bottomItemName.text = joined.appName()
            joined.loadIcon(binding.bottomItemIcon)
        }
        val message = when {
            isProgress && setRightIcon -> context.getString(R.string.APPLOCK_POP_TXT03)
            isProgress -> context.getString(R.string.APPLOCK_POP_TXT01, app.appName())
            setRightIcon -> context.getString(R.string.APPLOCK_POP_TXT04)
            else -> context.getString(R.string.APPLOCK_POP_TXT02, app.appName())
        }
        binding.notiText.text = message
        when {
            isProgress && setRightIcon -> binding.lockBtn.setText(R.string.APPLOCK_POP_BTN03)
            isProgress -> binding.lockBtn.setText(R.string.APPLOCK_POP_BTN01)
            setRightIcon -> binding.lockBtn.setText(R.string.APPLOCK_POP_BTN04)
        }
        binding.lockBtn.setOnClickListener { callback() }
        binding.cancelBtn.setOnClickListener { dismiss() }
    }
}
