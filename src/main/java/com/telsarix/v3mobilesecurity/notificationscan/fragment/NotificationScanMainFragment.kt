/*
 * Drives the notification-blocking main screen. Each onStart reloads the weekly block count, the
 * new-item dot and the app and keyword block summaries from ReportDbHandler and
 * NotificationScanPrefs, and draws them into the inflated layout. Clicks on rows, on the
 * empty-state texts and on the two ListItemView rows all go through one onClick, which either
 * navigates with ActionMainFragmentDirections or re-reads an enabled flag, shows a toast and
 * redraws the matching summary. formatter must be created in onCreateView before refreshViews
 * runs, and weeklyCount is written by refreshViews and read by onClick.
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
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 알림차단 Main
 */
@TrackedScreen(name = "17_02_00 MSG")
class NotificationScanMainFragment : NotificationScanFragment(), View.OnClickListener {

    /**
     * Built in onCreateView with a grouping pattern. Because refreshViews caps the count at 999
     * before formatting, it only ever formats values below 1000, so no grouping separator appears
     * there.
     */
    private lateinit var formatter: DecimalFormat

    /** 차단된 메시지 개수 */
    private var weeklyCount: Int = 0

    /** 차단 앱 */
    private suspend fun refreshBlockAppLayout(isChecked: Boolean) {

        VmdLogger.d {
            "refreshBlockAppLayout" }
        // Keeps only packages that are still installed, off the main thread. If the stored set is
        // null, the safe-call chain makes the result null too.
        val blockPackageSet = withContext(Dispatchers.Default) {
            val deviceInfo = DeviceInfo()
            NotificationScanPrefs().getBlockPackageSet(context)
                ?.filter {
                    deviceInfo.isPackageInstalled(requireContext(), it)
                }?.toMutableSet()
        }
        // Writes the pruned set back, so uninstalled apps drop out of the stored preference for
        // later reads.
        NotificationScanPrefs().setBlockPackageSet(requireContext(), blockPackageSet)

        val nullContents: TextView? = view!!.findViewById(R.id.nullContents)
        val listApp: ListItemView? = view!!.findViewById(R.id.item_block_app)
        if (isChecked) {
            if (blockPackageSet.isNullOrEmpty()) {
                nullContents?.visibility = View.VISIBLE
                listApp?.setSubText(getString(R.string.main_block_app_not_set))
            } else {
                nullContents?.visibility = View.GONE
                // toMutableSet builds a LinkedHashSet, so last() is the final package in the order
                // the stored set was iterated, after filtering.
                val lastPackageName = blockPackageSet.last()
                val latestAppName =
                        DeviceInfo().getAppLabel(requireContext(), lastPackageName)

                // With one package only its label is shown. With 3 packages the label of the last
                // one goes into main_block_app_recent with 2 as the count of the others.
                if (blockPackageSet.size <= 1) {
                    listApp?.setSubText(latestAppName)
                } else {
                    listApp?.setSubText(
                        getString(
                            R.string.main_block_app_recent,
                            latestAppName,
                            blockPackageSet.size - 1
                        )
                    )
                }
            }
            // The blue subtitle colour is used for both the empty and non-empty active states.
            // Only the inactive branch below uses grey.
            listApp?.setSubTitleColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.notification_blue_bar
                )
            )
        } else {
            nullContents?.visibility = View.GONE
            listApp?.setSubText(getString(R.string.main_block_app_not_active))
            listApp?.setSubTitleColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_gray_alpha_66_3_percent
                )
            )
        }
    }

    /** 차단 단어 */
    private suspend fun refreshBlockWordLayout(isChecked: Boolean) {

        // The event count is queried before isChecked is tested, so the database is read even when
        // keyword blocking is off.
        val count =
            withContext(Dispatchers.Default) {
                ReportDbHandler().countAllEvents()
            }

        val nullContents: TextView? = view!!.findViewById(R.id.nullContents2)
        val listWord: ListItemView? = view!!.findViewById(R.id.item_block_word)
        if (!isChecked) {
            nullContents?.visibility = View.GONE
            listWord?.setSubText(getString(R.string.main_block_keyword_not_active))
            listWord?.setSubTitleColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_gray_alpha_66_3_percent
                )
            )
            return
        }

        // A count of zero or less shows the empty-state text. Otherwise the latest record is
        // loaded to fill the summary.
        if (count <= 0) {
            nullContents?.visibility = View.VISIBLE
            listWord?.setSubText(getString(R.string.main_block_keyword_not_set))
        } else {
            nullContents?.visibility = View.GONE
            val report = withContext(Dispatchers.Default) {
                ReportDbHandler().getLatestFileRecord()
            }

            if (count <= 1) {
                listWord?.setSubText(report?.data.toString())
            } else {
                // With a count of 5, the latest record's data is shown together with 4 as the
                // number of other events.
                listWord?.setSubText(getString(R.string.main_block_keyword_recent, report?.data, count - 1))
            }
        }
        listWord?.setSubTitleColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.notification_blue_bar
            )
        )
    }

    private fun refreshViews() {

        VmdLogger.d {
            "refreshViews" }

        // Each launch here is started independently, so the count, the cleanup and the two
        // summaries have no fixed completion order.
        launch {
            weeklyCount =
                withContext(Dispatchers.Default) {
                    ReportDbHandler().countEventsType1000SinceWeek()
                }

            val monthlyDetection: TextView? = view!!.findViewById(R.id.monthly_detection)
            // A count of 1500 shows main_block_log_about with 999, while a count of 42 is
            // formatted as "42".
            if (weeklyCount > 999) {
                monthlyDetection?.setText(getString(R.string.main_log_normal_about, 999))
            } else {
                monthlyDetection?.setText(formatter.format(weeklyCount))
            }

            // The dot next to the log row is shown only while the preference reports something
            // new.
            val isHasNew = NotificationScanPrefs().isBlockHasNew(requireContext())
            val dot: ImageView? = view!!.findViewById(R.id.dot0)
            dot?.visibility = if (isHasNew) View.VISIBLE else View.GONE
        }

        // Old reports are deleted at the same time as the weekly count above is taken. Neither
        // step waits for the other.
        launch(Dispatchers.Default) {
            ReportDbHandler().deleteOldReports()
        }

        launch {
            val isChecked = NotificationScanPrefs().isBlockPackageActive(context)
            refreshBlockAppLayout(isChecked)
        }
        launch {
            val isChecked = NotificationScanPrefs().isBlockWordActive(context)
            refreshBlockWordLayout(isChecked)
        }
        // The switches are set synchronously from the same active flags that the coroutines read,
        // so their state is drawn before the summaries arrive.
        val listApp: ListItemView? = view!!.findViewById(R.id.item_block_app)
        listApp?.setChecked(NotificationScanPrefs().isBlockPackageActive(
            context))
        val listWord: ListItemView? = view!!.findViewById(R.id.item_block_word)
        listWord?.setChecked(NotificationScanPrefs().isBlockWordActive(
            context))
    }

    override fun onClick(v: View?) {

        // The ids match the listeners that onViewCreated registers, and any other id does nothing.
        when (v?.id) {
            R.id.item_main_log_normal -> findNavController().navigate(
                ActionMainFragmentDirections.actionToLog(
                    1,
                    weeklyCount
                )
            )

            R.id.item_main_block_info -> findNavController().navigate(ActionMainFragmentDirections.actionToAppDetail())
            R.id.nullContents -> findNavController().navigate(ActionMainFragmentDirections.actionToBlockApp())
            R.id.nullContents2 -> findNavController().navigate(ActionMainFragmentDirections.actionToBlockWord())
            // Both the item and separator listeners of this row lead here. When isClicked() is
            // true, the enabled flag is read, toasted and used to redraw the summary. Otherwise
            // the block-app screen opens.
            R.id.item_block_app -> {
                if ((v as ListItemView).isClicked()) {
                    launch {
                        // This branch reads isBlockPackageEnabled, while refreshViews reads
                        // isBlockPackageActive. The value read here is what the redraw below uses.
                        val isChecked = NotificationScanPrefs().isBlockPackageEnabled(context)
                        if (isChecked) {
                            Toast.makeText(requireContext(), R.string.main_block_app_applied, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(requireContext(), R.string.main_block_app_un_applied, Toast.LENGTH_SHORT).show()
                        }
                        refreshBlockAppLayout(isChecked)
                    }
                } else {
                    findNavController().navigate(ActionMainFragmentDirections.actionToBlockApp())
                }
            }
            R.id.item_block_word -> {
                if ((v as ListItemView).isClicked()) {
                    launch {
                        // The keyword row follows the same pattern, using isBlockWordEnabled and
                        // refreshBlockWordLayout.
                        val isChecked = NotificationScanPrefs().isBlockWordEnabled(context)
                        if (isChecked) {
                            Toast.makeText(requireContext(), R.string.main_block_keyword_applied, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(requireContext(), R.string.main_block_keyword_un_applied, Toast.LENGTH_SHORT).show()
                        }
                        refreshBlockWordLayout(isChecked)
                    }
                } else {
                    findNavController().navigate(ActionMainFragmentDirections.actionToBlockWord())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The formatter is created here because refreshViews, started from onStart, needs it, and
        // onStart runs after the view is created.
        formatter = DecimalFormat("###,###")

        return inflater.inflate(R.layout.notification_fragment_main, container, false)
    }

    override fun onResume() {
        // The notification access check is repeated on every resume, so returning from system
        // settings re-checks it.
        super.onResume()
        (requireActivity() as NotificationScanActivity).ensureNotificationAccess()

    }

    override fun onStart() {
        super.onStart()
        // Refreshing in onStart means that coming back from any sub-screen redraws the counts and
        // summaries.
        refreshViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(R.id.item_main_log_normal).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.item_main_block_info).setOnClickListener(this)
        view.findViewById<TextView>(R.id.nullContents).setOnClickListener(this)
        view.findViewById<TextView>(R.id.nullContents2).setOnClickListener(this)

        view.findViewById<ListItemView>(R.id.item_block_app)
                .let {
                    it.setItemClickListener(this)
                    it.setSeparatorClickListener(this)
                }
        view.findViewById<ListItemView>(R.id.item_block_word)
                .let {
                    it.setItemClickListener(this)
                    it.setSeparatorClickListener(this)
                }

        // 안내가 필요한 경우 안내 화면으로 이동
        if (NotificationScanPrefs().isShowGuide(requireContext())) {
            // When the guide is due, the access check, the deep link and the ad setup below are
            // all skipped.
            findNavController().navigate(NavActions.actionRootAccessFragment())
        } else {
            // 알림 접근 허용 여부 체크
            (requireActivity() as NotificationScanActivity).ensureNotificationAccess()

            // 알림 차단과 관련된 상세 로그로 이동
            requireActivity().intent?.extras?.getInt("extra_key_show_type").let {
                // getInt returns 0 when the key is missing, and with no extras the value is null.
                // Neither matches 1, so only an explicit 1 opens the log.
                when (it) {
                    1 -> {
                        // The extra is removed before navigating, so a later onViewCreated with
                        // the same activity intent does not open the log again.
                        requireActivity().intent?.removeExtra("extra_key_show_type")
                        findNavController().navigate(
                                ActionMainFragmentDirections.actionToLog(2, 0))
                    }
                }
            }

            // The ad view is only set up in the non-guide branch, inside the adv_wrap container.
            SodaAdModuleImpl(AdUtils.SodaAdSpotType.NOTIFICATION_SCAN, null).initAdView(context, view.findViewById<FrameLayout>(R.id.adv_wrap), true)
        }
    }

}
