/*
 * Lists logged notifications, which are stored encrypted, and shows a detail dialog with the
 * decrypted text when a row is tapped. The fragment is its own coroutine scope. A SupervisorJob
 * created in onCreateView and cancelled in onDestroyView backs every launch, and Main is the
 * default dispatcher. onViewCreated captures the previous scan time, clears notification state,
 * then calls loadScanLogs. loadScanLogs reads the logs, gives each item an icon, time text and a
 * new flag, and hands the list to the adapter. Row clicks return through onItemClick, which
 * decrypts off the main thread and shows the dialog on it.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import listener.AppListListener
import dialog.AppDialogBuilder
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtil
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import com.telsarix.v3mobilesecurity.main.AppInfoHelper
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.adapter.ScanLogAdapter
import com.telsarix.v3mobilesecurity.notimgr.NotificationManagerHelper
import model.NotificationItem2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MsgScanLogFragment : Fragment(), CoroutineScope, AppListListener {
    private val adapter = ScanLogAdapter()

    /**
     * Cutoff compared with item times: only items strictly newer are flagged as new. It is set in
     * onViewCreated before loadScanLogs starts.
     */
    private var lastScanTime: Long = 0

    private val viewModel: ScanLogViewModel by viewModels()

    private lateinit var job: Job

    /**
     * Reads the lateinit job, so any launch made before onCreateView has run would throw.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private suspend fun decryptLogText(encryptedString: String?): SpannableString? {
        return withContext(Dispatchers.Default) {
            if (encryptedString.isNullOrEmpty()) return@withContext null

            // Expects the title and message as URL-safe Base64 joined by '@'; "abc@def" splits
            // into "abc" (title) and "def" (message), and any further parts are ignored.
            val split = encryptedString.split("@")
            if (split.isEmpty() || split.size < 2) return@withContext null

            CryptoUtil.getSecretKey("key-soda-notification")?.let { key ->
                val byteTitle = CryptoUtil.decrypt(
                    Base64.decode(
                        split[0].toByteArray(Charsets.UTF_8),
                        Base64.URL_SAFE
                    ), key
                )
                // If the message fails to decrypt, the body becomes empty. If the title fails, it
                // is simply dropped rather than returning null.
                val byteMessage = CryptoUtil.decrypt(
                    Base64.decode(
                        split[1].toByteArray(Charsets.UTF_8),
                        Base64.URL_SAFE
                    ), key
                ) ?: byteArrayOf()

                val title = byteTitle?.let { String(it) }
                val message = String(byteMessage)

                // 알림 메시지를 상세창에 보여주기 전에 가공 처리 (bold 처리를 위함)
                return@withContext if (title.isNullOrEmpty()) {
                    SpannableString(message)
                } else {
                    // For title "Hi" and message "There", the text is "Hi\nThere" and the bold
                    // span covers characters 0 to 2, the title only.
                    val fullMessage = "$title\n$message"
                    val spannableString = SpannableString(fullMessage)
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        title.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableString
                }
            }
            // Reached only when no key is returned, because both branches inside let return from
            // withContext.
            return@withContext null
        }
    }

    /**
     * Switches to Main itself, so callers on any dispatcher can use it.
     */
    private suspend fun showDetailDialog(title: String?, date: String?, message: CharSequence?) {
        withContext(Dispatchers.Main) {
            val view = requireActivity().layoutInflater.inflate(R.layout.dialog_msg_detail, null).also {
                it.findViewById<TextView>(R.id.tv_title)?.text = title ?: ""
                it.findViewById<TextView>(R.id.tv_date)?.text = date ?: ""
                it.findViewById<TextView>(R.id.tv_message)?.text = message
            }
            val builder = AppDialogBuilder(requireActivity(), R.style.DialogTheme)
            builder.setCancelable(true)
                .setView(view)
                .setPositiveButton(R.string.btn_ok) { di, _ ->
                    di.dismiss()
                }
            val dlg = builder.create()
            // Back press can still close the dialog (cancelable is true), but a touch outside it
            // does not.
            dlg.setCanceledOnTouchOutside(false)
            dlg.show()
        }
    }

    /**
     * Runs in the fragment scope, so cancelling job in onDestroyView stops a load that is still in
     * progress.
     */
    private fun loadScanLogs(): Job {
        return launch {

            val blockWordDatabase = BlockWordDatabase()
            val items = withContext(Dispatchers.IO) {
                blockWordDatabase.getNotificationLogs()
            }

            // With no logs, the empty-state view stays visible and the adapter keeps whatever it
            // had.
            if (items.isNullOrEmpty()) return@launch

            view?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE

            // 알림 리스트의 패키지 이름으로 앱 아이콘 설정
            val appInfoProvider = AppInfoProvider()

            // 패키지 이름별로 아이콘을 캐시해서 재사용
            val saved = mutableMapOf<String, Drawable?>()
            items.forEach { item ->
                item.getPackageName()?.let { pkgName ->
                    if (saved.contains(pkgName)) {
                        item.setIcon(saved[pkgName])
                    } else {
                        withContext(Dispatchers.Default) {
                            appInfoProvider.getAppIcon(context, pkgName)
                        }.also {
                            item.setIcon(it)
                            saved[pkgName] = item.getIcon()
                        }
                    }
                }

                val timeText = withContext(Dispatchers.Default) {
                    AppInfoHelper().formatTime(context, item.getTime())
                }
                item.setTimeText(timeText)

                // Relies on lastScanTime already being set; when there was no earlier scan it is
                // "now", so only future-dated items count as new.
                item.setNew(item.getTime() > lastScanTime)
            }
            adapter.setItems(items)
            // Stores the time of the last item in list order as the last log time, after the
            // adapter has the items.
            blockWordDatabase.setLastLogTime(items.last().getTime())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A SupervisorJob keeps one failed child coroutine, such as a failed decryption, from
        // cancelling the others or the scope.
        job = SupervisorJob()
        adapter.setListener(this)
        return inflater.inflate(R.layout.fragment_msg_scan_log, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    override fun onItemClick(view: View, position: Int) {
        val id = view.id
        // Only taps on the row layout open details; other views routed here are ignored.
        if (id == R.id.layout_item) {
            val item: NotificationItem2? = adapter.getItem(position)
            launch {
                item?.let {
                    // Decryption returns null on bad input or a missing key, and then no dialog is
                    // shown.
                    val message: CharSequence? = decryptLogText(it.getEncryptedMessage())
                    message?.let {
                        val string = it
                        val title = item.getTitle()
                        val date = adapter.getDateText(requireContext(), item)
                        showDetailDialog(title, date, string)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter = adapter
        // The last scan time is captured before the reset and flag calls, and this captured value
        // is what loadScanLogs compares against.
        lastScanTime = BlockWordSettingsOpener().getLastScanTime(context)
        BlockWordSettingsOpener().reset(context)
        BlockWordSettingsOpener().setFlag(context, false)
        if (lastScanTime <= 0) {
            lastScanTime = System.currentTimeMillis()
        }

        (V3MobileSecurityApp.getInstance()).setNotificationTime(-1)
        NotificationManagerHelper().clearNotifications(context)
        viewModel.refresh()
        loadScanLogs()
    }
}
