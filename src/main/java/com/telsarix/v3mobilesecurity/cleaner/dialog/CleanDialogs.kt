/*
 * Builds and shows the cleaner's detail dialogs for a screenshot, a stored file or an app, each
 * with a title, size, path, thumbnail and Clean and OK buttons. The public show methods take the
 * name, formatted size and path from the item and pass them to one of two private builders. One
 * uses a media layout with a Glide-loaded thumbnail and an optional play overlay, the other an
 * icon layout with a fixed drawable. Every builder claims the single dialog field before inflating
 * and releases it through the dismiss listener or dismiss(), so a show call made while a dialog is
 * open does nothing.
 */
package com.telsarix.v3mobilesecurity.cleaner.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.privategallery.PGVideoPlayerActivity
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.PackageHelper
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

class CleanDialogs {

    /**
     * Holds the dialog now on screen. While it is non-null, every show call returns without
     * building another. It goes back to null only through that same dialog's dismiss listener or
     * through dismiss().
     */
    private var dialog: BaseDialog? = null
    companion object {
        /**
         * This lock lives in the companion, so every instance shares one monitor, while the dialog
         * it guards belongs to each instance. Holding it across the second null check and the
         * assignment makes check-and-claim a single step.
         */
        private val lock = Any()
    }

    /**
     * Maps a file type to the icon dialog's thumbnail: IMAGE and VIDEO share the media icon,
     * AUDIO, APK and DIRECTORY each have their own, and any other type gets the default icon.
     */
    @androidx.annotation.DrawableRes
    private fun iconForType(fileType: FileType): Int {
        return when (fileType) {
            FileType.IMAGE     -> R.drawable.fileMediaIcon
            FileType.VIDEO     -> R.drawable.fileMediaIcon
            FileType.AUDIO     -> R.drawable.fileAudioIcon
            FileType.APK       -> R.drawable.fileApkIcon
            FileType.DIRECTORY -> R.drawable.fileFolderIcon
            else               -> R.drawable.fileDefaultIcon
        }
    }

    /**
     * Uses the same path for both the path text and the thumbnail load. isVideoPlay is passed as
     * false, so the play overlay is hidden. isVideo only sets the starting checkbox image.
     */
    fun showScreenshotDialog(context: Context, item: ScreenShotItem,
                             isVideo: Boolean,
                             onRadioClickListener: (()->Unit),
                             onOkClickListener: (()->Unit),
                             onCleanClickListener: (()->Unit))
    {
        // A null display name or path ends the call silently, with no dialog and no callback.
        val displayName = item.displayName ?: return
        val fileSize = FileSizeFormatter.formatBytesWithUnit(item.fileSize)
        val filePath = item.path ?: return
        showMediaDialog(
            context, displayName, fileSize, filePath, filePath, isVideo, false,
            onRadioClickListener, onOkClickListener, onCleanClickListener
        )
    }

    /**
     * Chooses the layout by file type. IMAGE and VIDEO go to the media dialog, where only VIDEO
     * gets the play overlay and tap-to-play. Every other type gets the icon dialog. For example,
     * an AUDIO item shows fileAudioIcon, and its isVideo argument is passed as isAudio to set the
     * starting checkbox image.
     */
    fun showStorageDialog(context: Context, storageItem: StorageItem,
                          isVideo: Boolean,
                           onRadioClickListener: (()->Unit),
                           onOkClickListener: (()->Unit),
                           onCleanClickListener: (()->Unit))
    {
        when (storageItem.fileType) {
            FileType.VIDEO, FileType.IMAGE -> {
                // In both branches a missing name or path returns before anything is shown.
                val displayName = storageItem.fileName ?: return
                val fileSize = FileSizeFormatter.formatBytesWithUnit(storageItem.fileSize)
                val filePath = storageItem.path ?: return

                showMediaDialog(
                    context, displayName, fileSize, filePath, filePath,
                    isVideo,
                    storageItem.fileType == FileType.VIDEO,
                    onRadioClickListener, onOkClickListener, onCleanClickListener
                )
            }
            else -> {
                val displayName = storageItem.fileName ?: return
                val fileSize = FileSizeFormatter.formatBytesWithUnit(storageItem.fileSize)
                val filePath = storageItem.path ?: return
                val iconRes = iconForType(storageItem.fileType)

                showImageDialog(
                    context, displayName, fileSize, filePath, iconRes,
                    isVideo,
                    onRadioClickListener, onOkClickListener, onCleanClickListener
                )
            }
        }
    }

    /**
     * Shows an app in the icon layout, with the app label as the title and the app's own icon as
     * the thumbnail. Unlike the file dialogs it has no checkbox and takes only a clean callback.
     */
    fun showAppCleanDialog(context: Context, sizeStr: String, pathStr: String,
                           pkgName: String,
                           iconRes: Int,
                           onCleanClickListener: (()->Unit))
    {
        // This fast check runs outside the lock and is repeated inside it, so two callers that
        // both pass here still cannot both create a dialog.
        if (this.dialog != null) return

        // Only one dialog may be open at a time.
        synchronized(lock) {
            if (this.dialog != null) return
            this.dialog = BaseDialog(context, R.style.dialogTheme)
        }

        val v = View.inflate(context, R.layout.iconDialog, null)
        v.setClipToOutline(true)
        this.dialog?.setContentView(v)
        // Captures this dialog so the listener clears the field only while it still points here.
        // If dismiss() runs and a new dialog is shown, a late dismiss of the old one leaves the
        // new one in place.
        val dlg = this.dialog
        this.dialog?.setOnDismissListener {
            if (this.dialog === dlg) this.dialog = null
        }

        // A missing label becomes an empty string, so the title still formats but shows no name.
        val appName = PackageHelper.getAppLabel(context, pkgName) ?: ""

        v.findViewById<TextView>(R.id.titleText).run {
            text = String.format(context.getString(R.string.titleFormat), appName)
        }
        v.findViewById<MaterialButton>(R.id.cleanButton).run {
            text = context.getString(R.string.cleanLabel)
            // Clean only runs the callback and leaves the dialog open; closing it is left to the
            // caller, for example through dismiss().
            setOnClickListener {
                onCleanClickListener()
            }
        }
        v.findViewById<MaterialButton>(R.id.okButton).run {
            text = context.getString(R.string.okLabel)
            setOnClickListener {
                // OK closes the dialog through the field rather than a captured dialog, and
                // reports nothing to the caller.
                this@CleanDialogs.dialog?.dismiss()
            }
        }
        v.findViewById<TextView>(R.id.sizeText).run {
            text = String.format(context.getString(R.string.sizeFormat), sizeStr)
        }
        v.findViewById<TextView>(R.id.pathText).run {
            text = pathStr
        }
        v.findViewById<ImageView>(R.id.thumbnailImage).run {
            val icon: Drawable? = DeviceInfo().getAppIcon(context, pkgName)
            // Glide shows iconRes while loading and appIconFallback if the load fails. The
            // thumbnail request first loads the same drawable at a tenth of the target size, so a
            // 200 px view gets a 20 px preview.
            Glide.with(this).load(icon).placeholder(iconRes)
                .error(R.drawable.appIconFallback)
                .thumbnail(Glide.with(context).load(icon).sizeMultiplier(0.1f))
                .into(this)
        }
        v.findViewById<ImageView>(R.id.checkImage).run {
            // The shared icon layout contains a checkbox, which is hidden because app dialogs
            // carry no selection.
            visibility = View.GONE
        }
        // Back is consumed and closes the dialog; every other key falls through to default
        // handling.
        this.dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog?.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        this.dialog?.show()
    }


    /**
     * Closes the open dialog and clears the field at once, so the next show call can build a new
     * dialog even before the dismiss listener runs.
     */
    fun dismiss() {
        this.dialog?.dismiss()
        this.dialog = null
    }

    /**
     * mediaPath feeds the thumbnail and the player, while filePath appears only in the path text.
     * isVideo sets the starting checkbox state. isVideoPlay controls both the play overlay and
     * whether tapping the thumbnail opens the player.
     */
    private fun showMediaDialog(context: Context, displayName: String, fileSize: String,
                                filePath: String, mediaPath: String,
                                isVideo: Boolean = false,
                                isVideoPlay: Boolean,
                                onCheckBoxClickListener: (()->Unit),
                                onOkClickListener: (()->Unit),
                                onCleanClickListener: (()->Unit))
    {
        if (this.dialog != null) return

        synchronized(lock) {
            if (this.dialog != null) return
            this.dialog = BaseDialog(context, R.style.dialogTheme)
        }

        val v = View.inflate(context, R.layout.mediaDialog, null)
        v.setClipToOutline(true)

        val dlg = this.dialog
        dlg?.setContentView(v)
        dlg?.setOnDismissListener {
            if (this.dialog === dlg) this.dialog = null
        }

        v.findViewById<TextView>(R.id.titleText).run {
            text = String.format(context.getString(R.string.titleFormat), displayName)
        }
        v.findViewById<MaterialButton>(R.id.cleanButton).run {
            text = context.getString(R.string.cleanLabel)
            setOnClickListener {
                onCleanClickListener()
            }
        }
        v.findViewById<MaterialButton>(R.id.okButton).run {
            text = context.getString(R.string.okLabel)
            setOnClickListener {
                onOkClickListener()
                // Reports to the caller first, then closes the dialog, whose dismiss listener
                // frees the field.
                dlg?.dismiss()
            }
        }
        v.findViewById<TextView>(R.id.sizeText).run {
            text = String.format(context.getString(R.string.sizeFormat), fileSize)
        }
        v.findViewById<TextView>(R.id.pathText).run {
            text = String.format(context.getString(R.string.pathFormat), filePath)
        }
        v.findViewById<ImageView>(R.id.thumbnailImage).run {
            Glide.with(context).load(mediaPath)
                .placeholder(R.drawable.fileMediaIcon)
                .thumbnail(Glide.with(context).load(mediaPath).sizeMultiplier(0.1f))
                .into(this)
        }
        // A local copy of the checkbox state, captured by the click listener and kept only for
        // this dialog's life; the caller sees taps, never the state.
        var checked = isVideo
        v.findViewById<ImageView>(R.id.checkImage).run {
            setImageResource(if (checked) R.drawable.checkOn else R.drawable.checkOff)
            // Show the toggled state, then remember it.
            setOnClickListener {
                onCheckBoxClickListener()
                // The image is chosen from the state before it flips. If checked is true, the tap
                // shows checkOff and then checked becomes false.
                setImageResource(if (checked) R.drawable.checkOff else R.drawable.checkOn)
                checked = !checked
            }
        }

        v.findViewById<ImageView>(R.id.playImage).run {
            if (isVideoPlay) {
                visibility = View.VISIBLE
                // Raises the play overlay above the thumbnail in drawing order so it stays
                // visible.
                bringToFront()
            } else {
                visibility = View.GONE
            }
        }
        v.findViewById<ImageView>(R.id.thumbnailImage).run {
            setOnClickListener {
                if (isVideoPlay) {
                    val i = Intent(context, PGVideoPlayerActivity::class.java)
                    i.putExtra("ACTIVITY_SEND_SHOW_TYPE", 1)
                    i.putExtra("ACTIVITY_SEND_DISPLAY_NAME", displayName)
                    i.putExtra("ACTIVITY_SEND_PATH", mediaPath)
                    // Limits the intent to this app's own package; the extras carry the display
                    // name and media path to the player.
                    i.setPackage(context.getPackageName())
                    context.startActivity(i)
                }
            }
        }
        dlg?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back reports like OK before closing, so the caller gets onOkClickListener
                // whether the user taps OK or presses back.
                onOkClickListener()
                dialog?.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // A cancel also reports OK; a plain dismiss() does not fire this listener, so taps on OK
        // and presses of back are reported once.
        dlg?.setOnCancelListener {
            onOkClickListener()
        }
        dlg?.show()
    }

    /**
     * Builds the icon layout for non-media files. The thumbnail is a fixed drawable with no image
     * loading, while the buttons, checkbox, back key and cancel work as in the media dialog.
     */
    private fun showImageDialog(context: Context, displayName: String, fileSize: String,
                                filePath: String,
                                @androidx.annotation.DrawableRes iconRes: Int,
                                isAudio: Boolean = false,
                                onCheckBoxClickListener: (()->Unit),
                                onOkClickListener: (()->Unit),
                                onCleanClickListener: (()->Unit))
    {
        if (this.dialog != null) return

        synchronized(lock) {
            if (this.dialog != null) return
            this.dialog = BaseDialog(context, R.style.dialogTheme)
        }

        val v = View.inflate(context, R.layout.iconDialog, null)
        v.setClipToOutline(true)

        val dlg = this.dialog
        dlg?.setContentView(v)
        dlg?.setOnDismissListener {
            if (this.dialog === dlg) this.dialog = null
        }

        v.findViewById<TextView>(R.id.titleText).run {
            text = String.format(context.getString(R.string.titleFormat), displayName)
        }
        v.findViewById<MaterialButton>(R.id.cleanButton).run {
            text = context.getString(R.string.cleanLabel)
            setOnClickListener {
                onCleanClickListener()
            }
        }
        v.findViewById<MaterialButton>(R.id.okButton).run {
            text = context.getString(R.string.okLabel)
            setOnClickListener {
                onOkClickListener()
                dlg?.dismiss()
            }
        }
        v.findViewById<TextView>(R.id.sizeText).run {
            text = String.format(context.getString(R.string.sizeFormat), fileSize)
        }
        v.findViewById<TextView>(R.id.pathText).run {
            text = String.format(context.getString(R.string.pathFormat), filePath)
        }
        v.findViewById<ImageView>(R.id.thumbnailImage).run {
            setImageResource(iconRes)
        }
        var checked = isAudio
        v.findViewById<ImageView>(R.id.checkImage).run {
            // The starting image comes straight from isAudio, which also seeds checked, so the
            // first tap flips from that state.
            setImageResource(if (isAudio) R.drawable.checkOn else R.drawable.checkOff)
            setOnClickListener {
                onCheckBoxClickListener()
                setImageResource(if (checked) R.drawable.checkOff else R.drawable.checkOn)
                checked = !checked
            }
        }
        dlg?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onOkClickListener()
                dialog?.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        dlg?.setOnCancelListener {
            onOkClickListener()
        }
        dlg?.show()
    }
}
