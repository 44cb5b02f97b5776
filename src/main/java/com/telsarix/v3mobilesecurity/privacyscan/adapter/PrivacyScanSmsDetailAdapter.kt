/*
 * Shows a paged list of logged notifications from ReportDbHandler, each row with the app icon and
 * label, a relative time, and a decrypted title and body with a keyword colored. Construction
 * loads the first page. Binding the last loaded row asks for the next page, using the time of the
 * previous page's last row as the cursor. Each page is read on the IO dispatcher and enriched on
 * the Default dispatcher, then appended on Main. The keyword map is read once at construction and
 * shared with every view holder, and the loading and allLoaded flags keep loads from overlapping
 * or going past the end.
 */
package com.telsarix.v3mobilesecurity.privacyscan.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SmsScanItemBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

class PrivacyScanSmsDetailAdapter(
    val context: Context
) : RecyclerView.Adapter<PrivacyScanSmsDetailAdapter.PrivacyScanViewHolder>() {

    private val items: ArrayList<NotificationLogModel> = ArrayList()
    /**
     * Paging cursor, set after each page to the time of that page's last row and passed to
     * loadLogs as startId.
     */
    private var lastItemId: Long = 0
    private var allLoaded: Boolean = false
    private var loading: Boolean = false
    private val pageSize: Int = 30
    /**
     * Item id to keyword to color in that row, taken once from drainTexts and handed to each view
     * holder.
     */
    private val privacyResultHash: HashMap<Long, String> =
        V3MobileSecurityApp.getApp().drainTexts()


    init {
        items.clear()
        loadLogs()
    }

    override fun getItemCount(): Int {
        // Rows shown are capped by the map size, e.g. 45 loaded items and 40 keys give 40 rows.
        return minOf(privacyResultHash.size, items.size)
    }

    override fun onBindViewHolder(holder: PrivacyScanViewHolder, position: Int) {

        // Reaching the last loaded row triggers the next page, and loadLogs' own guards drop
        // repeats while a page is still loading.
        if (position == items.size - 1 && !allLoaded) {
            loadLogs(lastItemId)
        }
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivacyScanViewHolder {
        val binding = SmsScanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PrivacyScanViewHolder(binding, privacyResultHash)
    }

    /**
     * A negative startId (the default) reads the first page, while any other value reads the page
     * after that cursor.
     */
    private fun loadLogs(startId: Long = -1) {
        if (loading) return
        if (allLoaded) return

        // This count query runs on the calling thread, which is the main thread when called from
        // binding.
        val count = ReportDbHandler().countUrlEventsSinceWeek()
        if (count == 0) return

        // Paging stops once loaded items outnumber keyword entries.
        if (privacyResultHash.size < items.size) return
        // Set before launching, so binds that happen while the coroutine runs return early at the
        // first guard.
        loading = true

        CoroutineScope(Dispatchers.Main).launch {
            val list = withContext(Dispatchers.IO) {
                if (startId < 0) {
                    ReportDbHandler().listUrlEvents(pageSize) ?: emptyList()
                } else {
                    ReportDbHandler().listUrlEventsSince(startId, pageSize) ?: emptyList()
                }
            }

            // An empty page marks the end, and allLoaded then blocks every later call.
            if (list.isEmpty()) {
                VmdLogger.debug { "PrivacyScanSmsDetailAdapter, loadPrivacyLogList, loadingData finish" }
                allLoaded = true
                loading = false
                return@launch
            }

            // The icon, label and relative-time text are computed off the main thread, and map
            // returns the same objects after changing them.
            withContext(Dispatchers.Default) {
                val deviceInfo = DeviceInfo()
                list.map { logItem ->

                    logItem.icon = deviceInfo.getAppIcon(context, logItem.packageName ?: "")
                    logItem.summary = deviceInfo.getAppLabel(context, logItem.packageName ?: "")
                    logItem.description = AppHelper().formatRelativeTime(context, logItem.time)

                    logItem
                }
            }.let {
                // Only the appended range is announced, e.g. 30 items plus a page of 30 gives
                // notifyItemRangeInserted(30, 30).
                val addRange = items.size
                items.addAll(it)
                val updateRange = items.size
                notifyItemRangeInserted(addRange, updateRange - addRange)
            }
            lastItemId = list.last().time
            loading = false
        }
    }

    class PrivacyScanViewHolder(val binding: SmsScanItemBinding, private val privacyResultHash: HashMap<Long, String>) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NotificationLogModel) {
            val context = binding.root.context

            Glide.with(binding.appIcon)
                .load(item.icon)
                .placeholder(R.drawable.o1)
                .into(binding.appIcon)

            binding.appName.text = item.summary
            binding.message.text = buildTitle(context, item.type)
            binding.time.text = item.description

            // Either half may come back null, and a null half hides its view.
            val (title, contents) = decryptPair(item.contents)
            // A missing key yields null, so that row gets no highlight.
            val findStringResult = privacyResultHash[item.id]


            binding.contentTitle.visibility = if (title == null) View.GONE else View.VISIBLE
            if (title != null) {
                binding.contentTitle.text = highlightKeyword(context, title, findStringResult)
            }

            binding.contentBody.visibility = if (contents == null) View.GONE else View.VISIBLE
            if (contents != null) {
                binding.contentBody.text =
                    highlightKeyword(context, contents, findStringResult)
            }


            // The listener is set again on every bind because holders are reused for other items.
            binding.actionButton.setOnClickListener { view ->
                launchPackage(item, context, view)
            }
        }

        private fun launchPackage(item: NotificationLogModel, context: Context, view: View) {
            // Nothing happens if the package name is null or the package has no launch intent.
            item.packageName?.let { pkg ->
                context.packageManager.getLaunchIntentForPackage(pkg)?.let { intent ->
                    context.startActivity(intent)
                }
            }
        }

        // Contents hold two URL-safe Base64 ciphertexts (title and body) joined by '@'.
        private fun decryptPair(raw: String?): Pair<String?, String?> {
            // Null or empty input gives a pair of nulls.
            val text = raw?.takeIf { it.isNotEmpty() } ?: return null to null
            val parts = text.split("@")
            // With fewer than two parts both halves are null, and parts after the second are
            // ignored.
            if (parts.isEmpty() || parts.size < 2) return null to null

            // The key is looked up by alias, and if none comes back both halves are null.
            val key = CryptoUtils.getOrCreateKey("key-soda-notification")
                ?: return null to null
            val cipherFirst = Base64.decode(parts[0].toByteArray(), Base64.URL_SAFE)
            val cipherSecond = Base64.decode(parts[1].toByteArray(), Base64.URL_SAFE)

            // Each half is decrypted on its own, so a null result for one leaves the other intact.
            val plainFirst = CryptoUtils.decryptAesGcm(cipherFirst, key)
            val plainSecond = CryptoUtils.decryptAesGcm(cipherSecond, key)

            // Kotlin's String(ByteArray) decodes the plaintext bytes as UTF-8.
            return plainFirst?.let { String(it) } to plainSecond?.let { String(it) }
        }

        private fun highlightKeyword(
            context: Context,
            originalString: String,
            keyword: String?
        ): SpannableString {
            val color = ContextCompat.getColor(context, R.color.f2)
            val spannable = SpannableString(originalString)
            // An empty or null keyword returns the text uncolored.
            if (keyword.isNullOrEmpty()) return spannable

            // Occurrences are colored without overlap because each search resumes after the
            // previous match, e.g. "aaaa" with "aa" colors 0–2 and 2–4.
            var startIndex = spannable.indexOf(keyword)
            val keywordLength = keyword.length
            while (startIndex >= 0 && startIndex <= spannable.length - 1) {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    startIndex + keywordLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                startIndex = spannable.indexOf(keyword, startIndex + keywordLength)
            }

            return spannable
        }

        /**
         * Maps the type code to a resource string, formats it into R.string.Ro and colors the
         * inserted text.
         */
        private fun buildTitle(context: Context, type: Int): SpannableString {
            val typeText = when (type) {
                2000 -> context.getString(R.string.Vl)
                2001 -> context.getString(R.string.Ul)
                2002 -> context.getString(R.string.Tl)
                else -> ""
            }
            val full = context.getString(R.string.Ro, typeText)
            return highlightKeyword(context, full, typeText)
        }
    }
}
