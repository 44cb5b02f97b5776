/*
 * Shows a log of stored notification messages, marks the ones newer than the last time the log was
 * opened, and opens a detail dialog with the decrypted title and body when an item is tapped.
 * onViewCreated reads the previous checked time before resetting it, clears the new-message flag
 * and its notification, then starts loadLogs. loadLogs reads the messages on the IO dispatcher,
 * fills in each item's icon, formatted time and new flag, and hands the list to the adapter. A tap
 * on an item container comes back through onItemClick, which decrypts the stored contents off the
 * main thread and shows the dialog on the main thread.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.adapter.ScanResultAdapter
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener
import model2.NotificationMsgModel

@TrackedScreen(name = "27_03_00 PHSNG_LOG")
class NotificationMsgScanLogFragment : NotificationMsgScanFragment(), ItemClickListener {

    /**
     * Arguments are read lazily on first access, and reading them throws if the fragment was given
     * no arguments bundle.
     */
    private val navArgsLazy = NavArgsLazy(NotificationMsgScanLogFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private val adapter = ScanResultAdapter()
    /**
     * Baseline for the new-item flag: any item whose time is strictly greater than this is
     * flagged.
     */
    private var startTime: Long = 0

    private fun getNavArgs(): NotificationMsgScanLogFragmentArgs = navArgsLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The listener is set before the view exists, so clicks from the adapter reach
        // onItemClick.
        adapter.setListener(this)
        return inflater.inflate(R.layout.fragment_notification_msg_scan_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.log_list).adapter = adapter

        // The previous checked time must be read before the next line overwrites it; otherwise
        // items would be compared against the current time and would almost never be flagged.
        startTime = NotificationScanPrefs().getMsgScanLatestCheckedTime(context)
        NotificationScanPrefs().updateMsgScanLatestCheckedTime(context)
        NotificationScanPrefs().setMsgScanHasNew(context, false)

        // With no stored time (zero or negative), the baseline becomes now, so no item timed at or
        // before now is flagged.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis()
        }

        V3MobileSecurityApp.getApp().setSessionId(-1)
        NotificationHelper().cancelMsgScanBlack(context)
        getNavArgs().paramType

        loadLogs()
    }

    private fun loadLogs() = launch {
        val reportDbHandler = ReportDbHandler()
        val itemList = withContext<List<NotificationMsgModel>?>(Dispatchers.IO) {
            reportDbHandler.listNotificationMessages()
        }

        // A null or empty list returns here, so the empty-log text stays visible and nothing is
        // deleted.
        if (itemList.isNullOrEmpty()) {
            return@launch
        }
        
        view!!.findViewById<TextView>(R.id.empty_log_text)?.visibility = View.GONE

        val deviceInfo = DeviceInfo()
        // Icons are cached per package name so each app icon is loaded only once
        val appIconPairs = mutableMapOf<String?, Drawable?>()

        // For example, with startTime 1000, an item at time 1500 is flagged and one at 900 is not.
        for (i in itemList) {
            val pkgName = i.packageName
            if (pkgName != null) {
                // The check is on the key, so a null icon is cached too. Three items from the same
                // package trigger only one getAppIcon call.
                if (appIconPairs.contains(pkgName)) {
                    i.icon = appIconPairs[pkgName]
                } else {
                    val icon = withContext(Dispatchers.Default) {
                        deviceInfo.getAppIcon(context, pkgName)
                    }
                    i.icon = icon
                    appIconPairs[pkgName] = i.icon
                }
            }

            val summary = withContext(Dispatchers.Default) {
                AppHelper().formatDateTime(context, i.time)
            }
            i.summary = summary
            i.isFlagged = i.time > startTime
        }

        adapter.addItems(itemList)

        // This runs after the adapter has received the list, so pruning by the last item's time
        // does not change what is shown now.
        reportDbHandler.deleteBeforeTime(itemList.last().time)
    }

    /**
     * Expects contents as two Base64 URL-safe AES-GCM ciphertexts joined by "@", and only the
     * first two parts are used. It returns null for empty contents, for fewer than two parts, or
     * when no key is available.
     */
    private suspend fun buildSpannableMessage(contents: String?): SpannableString? {
        return withContext<SpannableString?>(Dispatchers.Default) {
            if (contents.isNullOrEmpty()) {
                return@withContext null
            }
            // Title and body are encrypted separately and joined by "@"
            val split = contents.split("@")
            if (split.isNotEmpty() && split.size >= 2) {
                val key = CryptoUtils.getOrCreateKey("key-soda-notification") ?: return@withContext null
                val decodedTitle = CryptoUtils.decryptAesGcm(Base64.decode(split[0].toByteArray(), Base64.URL_SAFE), key)
                // If the body fails to decrypt, it becomes empty text. If the title fails, the
                // message is shown without a title.
                val decodedBody = CryptoUtils.decryptAesGcm(Base64.decode(split[1].toByteArray(), Base64.URL_SAFE), key) ?: byteArrayOf()
                val title = decodedTitle?.let { String(it) }
                val body = String(decodedBody)

                // For example, title "Hi" and body "there" give "Hi\nthere" with bold on
                // characters 0 to 2.
                val spannable = if (title != null && title.isNotEmpty()) {
                    val totalText = title + "\n" + body
                    val span = SpannableString(totalText)
                    span.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span
                } else {
                    SpannableString(body)
                }

                return@withContext spannable
            }
            return@withContext null
        }
    }

    private suspend fun showDetailDialog(title: String?, subtitle: String?, message: CharSequence?) {
        // Views are built on the main dispatcher because the caller may be suspended on another
        // thread, and a null title or subtitle is shown as empty text.
        withContext(Dispatchers.Main) {
            val inflater = requireActivity().layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_notification_msg_detail, null)
            dialogView.findViewById<TextView>(R.id.dialog_title)?.text = title ?: ""
            dialogView.findViewById<TextView>(R.id.dialog_subtitle)?.text = subtitle ?: ""
            dialogView.findViewById<TextView>(R.id.dialog_message)?.text = message

            val dialogBuilder = MaterialAlertDialogBuilder(
                requireActivity(),
                R.style.dialog_theme
            )
            dialogBuilder.setCancelable(true)
                .setView(dialogView)
                .setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                }

            val alertDialog = dialogBuilder.create()
            // The dialog can still be closed with Back or the confirm button, but not by touching
            // outside it.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val id = view.id
        // Only taps on the item container open a dialog. A null item gives null contents, which
        // produces no dialog.
        if (id == R.id.itemContainer) {
            val `item` = adapter.getItem(position)
            launch {
                val spannableMessage = buildSpannableMessage(`item`?.contents)
                if (spannableMessage != null) {
                    showDetailDialog(
                        `item`?.summary,
                        adapter.getTitleText(requireContext(), `item`),
                        spannableMessage
                    )
                }
            }
        }
    }
}
