/*
 * Builds and shows a detail dialog for one installed app. It inflates the layout and fills
 * labelled text rows from the InstallModel. When the item's status is not -1, it also looks up
 * weakness records to fill the detection rows. The dialog is kept in a field and returned to the
 * caller. Sizes become unit strings through formatFileSize, and both the close button and the back
 * key dismiss the dialog. The records field keeps the result of the latest lookup after the call
 * returns.
 */
package app.filedetail

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import model2.InstallModel
import model2.WeakPointModel
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

class FileDetailDialog {

    /**
     * Each showFileDetail call replaces this with the newly built dialog.
     */
    private var dialog: BaseDialog? = null
    /**
     * Public. Each lookup overwrites it, and it is left as it was when the status is -1.
     */
    var records: ArrayList<WeakPointModel>? = null

    fun showFileDetail(
        context: Context,
        item: InstallModel
    ): BaseDialog {

        val dialog = BaseDialog(context, R.style.fileDetailDialog)
        this.dialog = dialog

        val view = View.inflate(
            context,
            R.layout.dialogFileDetail,
            null
        )

        val dialogIcon =
            view.findViewById<ImageView>(
                R.id.detailIcon
            )

        val bgIcon =
            view.findViewById<ImageView>(
                R.id.detailBgIcon
            )

        val fileName =
            view.findViewById<TextView>(
                R.id.detailFileName
            )

        val typeTitle =
            view.findViewById<TextView>(
                R.id.detailType
            )

        val category =
            view.findViewById<TextView>(
                R.id.detailCategory
            )

        val appName =
            view.findViewById<TextView>(
                R.id.detailAppName
            )

        val installedDate =
            view.findViewById<TextView>(
                R.id.detailInstalledDate
            )

        val appDetectDate =
            view.findViewById<TextView>(
                R.id.detailDetectDate
            )

        val appSize =
            view.findViewById<TextView>(
                R.id.detailSize
            )

        val appPath =
            view.findViewById<TextView>(
                R.id.detailPath
            )

        val reportDb = ReportDbHandler()

        // One pattern with the device locale serves both the installed and the detected date.
        val dateFormat =
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            )

        // Clips the content to its background outline so that child views follow the outline's
        // shape.
        view.clipToOutline = true

        dialog.setContentView(view)

        // Status -1 hides the four detection rows. Any other status queries records by package
        // name and end date.
        if (item.status != -1) {

            // The result is cast to ArrayList. If it is null, the let block is skipped and the
            // detection rows keep whatever the layout defines.
            records = reportDb.listWeakPointsByPackage(
                item.packageName,
                item.endDate
            ) as ArrayList<WeakPointModel>?

            records?.let {

                // Only the first record decides the text. Type 10 and every type not listed share
                // the default string.
                val detectInfo = when (it[0].type) {
                    10 -> context.getString(R.string.detectInfoDefault)
                    11 -> context.getString(R.string.detectInfoType11)
                    12 -> context.getString(R.string.detectInfoType12)
                    14 -> context.getString(R.string.detectInfoType14)
                    15 -> context.getString(R.string.detectInfoType15)
                    else -> context.getString(
                        R.string.detectInfoDefault
                    )
                }

                // malType values 4 and 7 share one category string, and all other values fall back
                // to the default.
                val detectCategory =
                    if (it[0].malType == 4 ||
                        it[0].malType == 7) {
                        R.string.detectCategoryType4Or7
                    } else {
                        R.string.detectCategoryDefault
                    }

                val type =
                    context.getString(
                        R.string.detailTypeLabel
                    ) + " " +
                            context.getString(
                                detectCategory
                            )

                typeTitle.text = type

                category.text =
                    context.getString(
                        R.string.detailCategoryLabel
                    ) + " $detectInfo"

                appName.text =
                    context.getString(
                        R.string.detailAppNameLabel
                    ) + " " +
                            it[0].appName

                // The date shown here comes from the item, not from the record.
                appDetectDate.text =
                    context.getString(
                        R.string.detailDetectDateLabel
                    ) + " " +
                            dateFormat.format(
                                item.detectedDate
                            )
            }

        } else {

            typeTitle.visibility = View.GONE

            category.visibility = View.GONE

            appName.visibility = View.GONE

            appDetectDate.visibility = View.GONE

        }

        fileName.text = String.format(
            context.getString(
                R.string.detailFileNameFormat
            ),
            item.label
        )

        installedDate.text = String.format(
            context.getString(
                R.string.detailInstalledDateFormat
            ),
            dateFormat.format(
                item.installedDate
            )
        )

        appSize.text = String.format(
            context.getString(
                R.string.detailSizeFormat
            ),
            formatFileSize(item.size)
        )

        // A null or empty path is shown as a dash so the row is never blank.
        val path =
            if (
                item.path.isNullOrEmpty()
            )
                "-"
            else
                item.path

        appPath.text = String.format(
            context.getString(
                R.string.detailPathFormat
            ),
            path
        )

        // Only status 10 shows the background icon, and it is raised above its siblings in drawing
        // order.
        if (item.status == 10) {

            bgIcon.visibility = View.VISIBLE

            bgIcon.bringToFront()

        } else {

            bgIcon.visibility = View.GONE
        }

        val close =
            view.findViewById<MaterialButton>(
                R.id.closeButton
            )

        close.setOnClickListener {
            dismissOnClick(dialog, it)
        }

        // The icon is resolved by package name, and the placeholder drawable shows until it loads.
        val icon =
            DeviceInfo().getAppIcon(
                context,
                item.packageName
            )

        Glide.with(dialogIcon)
            .load(icon)
            .placeholder(
                R.drawable.iconPlaceholder
            )
            .into(dialogIcon)

        // Every key event goes to handleBackKey, which consumes only the back key.
        dialog.setOnKeyListener { di, keyCode, event ->

            handleBackKey(di, keyCode, event)
        }

        // show() runs after every view is filled, so the dialog appears already populated.
        dialog.show()

        return dialog
    }

    /**
     * Turns a byte count into a value with at most one decimal digit followed by a unit from B to
     * TB.
     */
    private fun formatFileSize(
        bytes: Long
    ): String {

        // Returns early for zero or negative sizes, because log10 of those is not finite.
        if (bytes <= 0) return "0 B"

        val units =
            arrayOf(
                "B",
                "KB",
                "MB",
                "GB",
                "TB"
            )

        // The unit index is the base-1024 logarithm, truncated. For 1536 bytes,
        // log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, and 1536/1024 = 1.5 gives "1.5
        // KB".
        val index =
            (
                    log10(
                        bytes.toDouble()
                    ) /
                            log10(1024.0)
                    ).toInt()

        // At 1024^5 bytes or more the index is 5, past the last unit. The resulting exception is
        // caught and "-" is returned.
        return try {

            // The pattern ###0.# keeps at most one decimal digit. For example, 1,100,000 bytes is
            // about 1.049 MB and is shown as "1 MB".
            val size =
                bytes.toDouble() /
                        1024.0.pow(
                            index.toDouble()
                        )

            "${DecimalFormat("###0.#").format(size)} ${units[index]}"

        } catch (_: Exception) {

            "-"
        }
    }

    /**
     * The clicked view is ignored, and only the dialog passed in is dismissed.
     */
    private fun dismissOnClick(
        dialog: BaseDialog,
        v: View
    ) {
        dialog.dismiss()
    }

    /**
     * Returns true to mark the back key as handled after dismissing. Any other key returns false,
     * so the dialog processes it as usual.
     */
    private fun handleBackKey(
        di: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {

        if (
            keyCode ==
            KeyEvent.KEYCODE_BACK
        ) {

            di.dismiss()

            return true
        }

        return false
    }
}
