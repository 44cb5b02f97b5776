/*
 * Drives the notification scan home screen: it shows the detection count and a new-detection
 * badge, shows the on/off state and summary for the app-scan and block-word features, and routes
 * taps to other screens in the navigation graph. onViewCreated wires every clickable view to the
 * single onClick, which either navigates or, for a switch tap, toggles a feature in a coroutine
 * and refreshes that row. Each onStart reloads counts and summaries through launchStatusUpdates.
 * Coroutines run on the main thread under a job created in onCreateView and cancelled in
 * onDestroyView, and database and package lookups move to the IO dispatcher.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.NotificationScanGraphDirections
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class MainFragment : Fragment(), CoroutineScope, View.OnClickListener {
    /**
     * Detection count from the last status load. It starts at 0 and is passed to the history
     * screen when the count area is tapped.
     */
    private var badgeCount = 0
    /**
     * Parent of every coroutine this fragment launches. It is recreated with each view and
     * cancelled in onDestroyView, so unfinished loads stop touching a destroyed view.
     */
    private lateinit var job: Job
    /**
     * Groups digits, but launchStatusUpdates only uses it for counts of 999 or less.
     */
    private lateinit var formatter: DecimalFormat

    /**
     * Combines the main dispatcher with the view's job, so launch bodies run on the UI thread and
     * can update views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Single click handler for every view registered in onViewCreated, chosen by view id. A null
     * view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Passes 1 and the current badgeCount to the history screen. The intent-extra path in
            // onViewCreated passes 2 and 0 instead.
            R.id.layout_detection_count -> findNavController()
                .navigate(NotificationScanNavigation.actionToHistory(1, badgeCount))
            R.id.layout_scan_info -> findNavController()
                .navigate(NotificationScanNavigation.actionToScanInfo())
            R.id.text_app_warning -> findNavController()
                .navigate(NotificationScanNavigation.actionToScanApps())
            R.id.text_word_warning -> findNavController()
                .navigate(NotificationScanNavigation.actionToBlockWords())
            R.id.item_scan_apps -> {
                val listItemView = v as ListItemView
                // A tap on the switch toggles the feature, any other tap opens its screen
                if (listItemView.isSwitchClicked()) {
                    launch {
                        // A true result selects the enabled toast and is passed on as the state
                        // for the summary refresh.
                        val result = BlockWordSettingsOpener().toggleAppScan(context)
                        if (result) {
                            Toast.makeText(
                                requireContext(),
                                R.string.scan_apps_enabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.scan_apps_disabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // Rebuilds the app-scan row's subtext, warning text and colour for the
                        // state just returned.
                        updateNotificationItem(result)
                    }
                } else {
                    findNavController()
                        .navigate(NotificationScanNavigation.actionToScanApps())
                }
            }
            R.id.item_block_words -> {
                val listItemView = v as ListItemView
                // Uses the same switch-versus-row split as the app-scan item, applied to block
                // words.
                if (listItemView.isSwitchClicked()) {
                    launch {
                        val result = BlockWordSettingsOpener().toggleBlockWord(context)
                        if (result) {
                            Toast.makeText(
                                requireContext(),
                                R.string.block_words_enabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.block_words_disabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // Rebuilds the block-word row from its stored word count.
                        updateScanItem(result)
                    }
                } else {
                    findNavController()
                        .navigate(NotificationScanNavigation.actionToBlockWords())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh Job is needed each time the view is created, because the previous one was
        // cancelled in onDestroyView and a cancelled job cannot start new children.
        job = Job()
        formatter = DecimalFormat("###,###")
        return inflater.inflate(R.layout.fragment_notification_scan_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    /**
     * Sets the activity's main title every time the fragment resumes, not only when the view is
     * first built.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as NotificationScanActivity).showMainTitle()
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so counts and summaries are read again rather than kept from an
        // earlier load.
        launchStatusUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.layout_detection_count).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.layout_scan_info).setOnClickListener(this)
        view.findViewById<TextView>(R.id.text_app_warning).setOnClickListener(this)
        view.findViewById<TextView>(R.id.text_word_warning).setOnClickListener(this)
        // Item clicks and separator clicks both reach onClick, where isSwitchClicked tells which
        // part was tapped.
        view.findViewById<ListItemView>(R.id.item_scan_apps).apply {
            setItemClickListener(this@MainFragment)
            setSeparatorClickListener(this@MainFragment)
        }

        view.findViewById<ListItemView>(R.id.item_block_words).apply {
            setItemClickListener(this@MainFragment)
            setSeparatorClickListener(this@MainFragment)
        }

        // Without the needed permission, this opens the permission screen and skips the rest of
        // setup, including the title, the intent-extra redirect and the ad.
        if (BlockWordSettingsOpener().needsPermission(requireContext())) {
            findNavController().navigate(NotificationScanGraphDirections.actionToPermission())
            return
        }

        (requireActivity() as NotificationScanActivity).showMainTitle()

        val extras = requireActivity().intent?.extras
        // A missing intent or extra counts as 0, which means no redirect.
        val showType = extras?.getInt("extra_key_show_type") ?: 0
        if (showType == 1) {
            // Removing the extra before navigating stops a later view recreation on the same
            // activity intent from opening history again.
            requireActivity().intent?.removeExtra("extra_key_show_type")
            findNavController()
                .navigate(NotificationScanNavigation.actionToHistory(2, 0))
        }

        val adUtil = SodaAdModuleImpl(AdUtils.SodaAdSpotType.NOTIFICATION_SCAN, null)
        adUtil.initAdView(context, view.findViewById<FrameLayout>(R.id.layout_ad), true)
    }

    private fun launchStatusUpdates() {
        // Reads the detection count off the main thread, then writes it on the main thread. Values
        // 0 to 999 are formatted directly, so 42 shows "42", while 1500 shows the over-limit
        // string filled with 999.
        launch {
            badgeCount = withContext(Dispatchers.IO) {
                BlockWordDatabase().getDetectionCount()
            }

            if (badgeCount <= 999) {
                view?.findViewById<TextView>(R.id.text_detection_count)?.text = formatter.format(badgeCount)
            } else {
                view?.findViewById<TextView>(R.id.text_detection_count)?.text =
                    getString(R.string.detection_count_over, 999)
            }

            // Shows or hides the new badge on every load, so it disappears once no new detection
            // is reported.
            if (BlockWordSettingsOpener().hasNewDetection(requireContext())) {
                view?.findViewById<ImageView>(R.id.image_new_badge)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.image_new_badge)?.visibility = View.GONE
            }
        }

        // Database cleanup runs on IO alongside the other loads, and nothing waits for it.
        launch(Dispatchers.IO) {
            BlockWordDatabase().cleanUp()
        }

        launch {
            updateNotificationItem(BlockWordSettingsOpener().isAppScanEnabled(context))
        }

        launch {
            updateScanItem(BlockWordSettingsOpener().isBlockWordEnabled(context))
        }

        // These switch states are set synchronously during onStart, while the blocks launched
        // above run later on the main dispatcher.
        view?.findViewById<ListItemView>(R.id.item_scan_apps)?.apply {
            setChecked(BlockWordSettingsOpener().isAppScanEnabled(context))
        }

        view?.findViewById<ListItemView>(R.id.item_block_words)?.apply {
            setChecked(BlockWordSettingsOpener().isBlockWordEnabled(context))
        }
    }

    /**
     * Prunes the stored scan package list to apps still installed, saves the pruned set back, then
     * renders the app-scan row. With the feature on and no apps left, the warning text shows. With
     * apps present, the subtext names the last app, so three apps give its name plus a count of 2.
     * With the feature off, the warning is hidden and the off summary shows.
     */
    private suspend fun updateNotificationItem(status: Boolean) {
        val appsList = withContext(Dispatchers.IO) {
            val appInfoProvider = AppInfoProvider()
            val blockedPackages = BlockWordSettingsOpener().getScanPackages(context)
            // A null stored list stays null and is saved as null. toMutableSet keeps the filter
            // order, so last() is the last installed app in that order.
            blockedPackages?.filter {
                appInfoProvider.isInstalled(requireContext(), it)
            }?.toMutableSet()
        }

        BlockWordSettingsOpener().setScanPackages(requireContext(), appsList)

        val badge = view?.findViewById<TextView>(R.id.text_app_warning)
        val item = view?.findViewById<ListItemView>(R.id.item_scan_apps)

        if (status) {
            if (appsList.isNullOrEmpty()) {
                badge?.visibility = View.VISIBLE
                item?.setSubText(getString(R.string.scan_apps_summary_empty))
            } else {
                badge?.visibility = View.GONE
                val lastAppName = AppInfoProvider().getAppName(requireContext(), appsList.last())
                if (appsList.size <= 1) {
                    item?.setSubText(lastAppName)
                } else {
                    item?.setSubText(getString(R.string.scan_apps_summary_multiple, lastAppName, appsList.size - 1))
                }
            }
            item?.setSubTitleColor(ContextCompat.getColor(requireContext(), R.color.summary_enabled))
        } else {
            badge?.visibility = View.GONE
            item?.setSubText(getString(R.string.scan_apps_summary_off))
            item?.setSubTitleColor(ContextCompat.getColor(requireContext(), R.color.summary_disabled))
        }
    }

    /**
     * Renders the block-word row from the database word count. With the feature on, zero words
     * shows the warning and the empty summary, one word shows that word, and more show the last
     * stored word plus the rest, so 5 words give the word and 4.
     */
    private suspend fun updateScanItem(status: Boolean) {
        val blockCount = withContext(Dispatchers.IO) {
            BlockWordDatabase().getBlockWordCount()
        }

        val badge = view?.findViewById<TextView>(R.id.text_word_warning)
        val item = view?.findViewById<ListItemView>(R.id.item_block_words)

        if (status) {
            if (blockCount <= 0) {
                badge?.visibility = View.VISIBLE
                item?.setSubText(getString(R.string.block_words_summary_empty))
            } else {
                badge?.visibility = View.GONE
                // Fetched only when the count is positive.
                val lastBlocked = withContext(Dispatchers.IO) {
                    BlockWordDatabase().getLastBlockWord()
                }

                if (blockCount <= 1) {
                    item?.setSubText(lastBlocked?.word.toString())
                } else {
                    item?.setSubText(getString(R.string.block_words_summary_multiple, lastBlocked?.word, blockCount - 1))
                }
            }
            item?.setSubTitleColor(ContextCompat.getColor(requireContext(), R.color.summary_enabled))
        } else {
            badge?.visibility = View.GONE
            item?.setSubText(getString(R.string.block_words_summary_off))
            item?.setSubTitleColor(ContextCompat.getColor(requireContext(), R.color.summary_disabled))
        }
    }
}
