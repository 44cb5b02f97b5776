/*
 * Shows per-category counts from a two-stage analysis and blocks leaving the screen until it ends.
 * onCreate builds the list with zero counts and starts rule analysis on a background coroutine.
 * Its callback moves the progress bar up to 90% and, on success, starts the antivirus threat-app
 * scan. MsdkHandler then fills the last tenth and merges its findings into the shared AppAnalysis
 * instance. Each completion path rereads AppAnalysis.categoryInfo, rebuilds the adapter counts
 * through getCategoryListItems and sets isAnalysisFinish, which back navigation and item clicks
 * check first.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.personaladviser.adapter.CategoryListAdapter
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.createTooltip
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.ItemClickListener

@TrackedScreen(name = "14_00_00 APPCHK")
class CategoryListActivity : BaseActivity(), ItemClickListener {

    /**
     * Coroutine running the rule analysis; replaced by startAnalysis and cancelled in onDestroy.
     */
    private var job: Job? = null

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: CategoryListAdapter

    private var mTotalApp: TextView? = null
    /**
     * Rule name to its list of entries taken from AppAnalysis. It stays null until the first
     * refresh, and while it is null getCategoryListItems reports zero for every category.
     */
    private var mCategoryMap: HashMap<String, ArrayList<String>>? = null
    /**
     * Display category name to rule name, filled by CategorySet.get in initView. It must be set
     * before getCategoryListItems runs with a non-null mCategoryMap.
     */
    private lateinit var mCategorySet: HashMap<String, String>
    private lateinit var mProgress: ProgressBar

    /**
     * 분석이 끝나고 닫기가 가능한지 여부
     */
    private var isAnalysisFinish = AtomicBoolean(false)

    /**
     * Rule analysis owns the first 90% of the bar. A zero retVal counts as success and hands over
     * to the threat scan. Any other value ends analysis early, taking counts from whatever
     * AppAnalysis holds and showing a toast with the code.
     */
    private val mAnalysisFinished = object : OnAnalysisCallback {
        override fun onAnalysisFinished(retVal: Int, totalCount: Int) {
            if (retVal == 0) {
                mProgress.progress = mProgress.max * 9 / 10
                startMsdkAnalysis()
            } else {
                mProgress.progress = 0

                mCategoryMap = AppAnalysis.getInstance(this@CategoryListActivity).categoryInfo

                adapter.updateCount(getCategoryListItems())

                isAnalysisFinish.set(true)

                Toast.makeText(applicationContext, "Parser Error : $retVal", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onAnalysisProgress(progress: Int, totalCount: Int) {
            // Scales rule progress into the first 90%; with progress and max both 100 this gives
            // 90, matching the hand-off value set on success.
            mProgress.progress = progress * 9 / 10
            mTotalApp?.text = totalCount.toString()
        }
    }

    /**
     * Receives threat scan callbacks; only onProgress and onCompleteModule act, and the update and
     * device-check callbacks are empty.
     */
    inner class MsdkHandler : AntivirusScanListener {

        override fun onProgress(type: ScanType, progress: ProgressInfo) {
            if (isDestroyed) return
            // Adds a tenth of the scan percent on top of the 90% base; with max 100 and percent 50
            // the bar reads 95.
            mProgress.progress = mProgress.max * 9 / 10 + progress.percent / 10
        }

        override fun onCompleteModule(type: ScanType, retVal: Int, rtnValue: ScanResultInfo?) {
            // 100% 로 마무리
            if (!isDestroyed) mProgress.progress = mProgress.max

            val appAnalysis = AppAnalysis.getInstance(this@CategoryListActivity)

            val threatResult = rtnValue?.threatAppResult

            // Every threat entry is merged into AppAnalysis under its category before the
            // destroyed check, so results are recorded even after the screen is gone.
            threatResult?.mobileDeviceThreatInfo?.forEach { threatInfo ->
                threatInfo.data.forEach { threatData ->

                    appAnalysis.addMsdkAnalysisResult(threatInfo.category, threatData.name)

                    VmdLogger.debug {
                        "CategoryListActivity, ScanResultListener, category: ${threatInfo.category}" +
                                ", name: ${threatData.name}"
                    }
                }
            }

            // Everything below touches views, so it is skipped after destruction; isAnalysisFinish
            // then stays false.
            if (isDestroyed) return

            mCategoryMap = appAnalysis.categoryInfo

            adapter.updateCount(getCategoryListItems())
            mTotalApp?.text = appAnalysis.applicationInfo.size.toString()

            isAnalysisFinish.set(true)

            // The tooltip is shown only on this path, after the final counts are in the list.
            showTooltip()
        }

        override fun onUpdateResult(type: ScanType, retVal: Int) {
        }

        override fun onDeviceCheckResult(retVal: Int, rtnValue: Int) {
        }
    }

    /**
     * One list row: icon resource, display name and the count shown for it.
     */
    data class CategoryListItems(
        val iconRes: Int,
        val category: String?,
        var count: Int
    )

    /**
     * Pairs category_icons and category_names by index, and a missing icon entry gives -1. Each
     * count is the size of mCategoryMap's list for the rule that mCategorySet maps the name to. It
     * is 0 when the name has no rule, the rule has no list, or mCategoryMap is null. A
     * RuntimeException is swallowed, and the rows added so far are returned, possibly none.
     */
    private fun getCategoryListItems(): List<CategoryListItems> {

        val listSource = mutableListOf<CategoryListItems>()

        try {
            val icons = resources.obtainTypedArray(R.array.category_icons)
            val categories = resources.getStringArray(R.array.category_names)

            if (mCategoryMap == null) {
                categories.forEachIndexed { imgIndex, categoryName ->
                    listSource.add(CategoryListItems(icons.getResourceId(imgIndex, -1), categoryName, 0))
                }
            } else {
                categories.forEachIndexed { imgIndex, categoryName ->
                    val ruleName: String? = mCategorySet[categoryName]

                    val result: Int = mCategoryMap?.get(ruleName)?.size ?: 0
                    listSource.add(CategoryListItems(icons.getResourceId(imgIndex, -1), categoryName, result))
                }
            }

            // A TypedArray must be recycled once its resource ids are read.
            icons.recycle()

        } catch (ex: RuntimeException) {
        }

        return listSource
    }

    private fun showTooltip() {
        // The tooltip is shown only when PreferenceStore.compareAndToggle returns true for this
        // key.
        if (PreferenceStore.compareAndToggle(this, "pref_adviser_tooltip_shown", true, true)) {
            // The tooltip is anchored to row 0's tooltip_anchor; if that row has no laid-out view,
            // findViewByPosition returns null and nothing is shown.
            val layoutManager: LinearLayoutManager? = recycler.layoutManager as LinearLayoutManager?

            layoutManager?.let { linearLayoutManager ->

                linearLayoutManager.findViewByPosition(0)?.let { itemView ->

                    createTooltip(this,
                            getString(R.string.adviser_tooltip),
                            findViewById<ViewGroup>(R.id.tooltip_root),
                            itemView.findViewById(R.id.tooltip_anchor),
                            null)
                }
            }
        }
    }

    private fun startAnalysis() {
        // Cancelling first keeps a single rule-analysis coroutine attached to job.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            AnalysisAsyncTask().startRuleAnalysis(this@CategoryListActivity, this, mAnalysisFinished)
        }
    }

    private fun startMsdkAnalysis() {
        // A fresh MsdkHandler is created for each scan. It is not tied to job, so onDestroy does
        // not cancel it, and it checks isDestroyed itself.
        AntiVirusModuleManager.startThreatAppScan(this, MsdkHandler())
    }

    /**
     * Rereads counts and the total from the shared AppAnalysis. On the first onStart this runs
     * before analysis finishes and shows whatever AppAnalysis holds then.
     */
    private fun updateView() {
        val totalCount = AppAnalysis.getInstance(this).applicationInfo.size

        mCategoryMap = AppAnalysis.getInstance(this).categoryInfo

        adapter.updateCount(getCategoryListItems())
        mTotalApp?.text = totalCount.toString()
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.finish_enter, R.anim.finish_exit)
    }

    fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.category_list_title)
        }
    }

    /**
     * mCategorySet is set before the adapter is built, and the adapter before it is attached to
     * the RecyclerView. The first list has zero counts because mCategoryMap is still null.
     */
    fun initView() {
        initToolbar()

        mTotalApp = findViewById(R.id.total_app_count)
        mProgress = findViewById(R.id.analysis_progress)

        mCategorySet = CategorySet.get(this)

        adapter = CategoryListAdapter(getCategoryListItems()).apply {
            setListener(this@CategoryListActivity)
        }

        recycler = findViewById<RecyclerView>(R.id.category_list).apply {
            adapter = this@CategoryListActivity.adapter
        }
    }

    /**
     * Back is swallowed until analysis has finished.
     */
    override fun onBackPressedCallback() {
        if (isAnalysisFinish.get()) {
            super.onBackPressedCallback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.start_enter, R.anim.start_exit)
        setContentView(R.layout.activity_category_list)

        initView()

        SodaAdModuleImpl(AdUtils.SodaAdSpotType.ADVISOR_MAIN, SecurityChallengeType.ADVISER).run {
            initAdView(this@CategoryListActivity, findViewById<FrameLayout>(R.id.ad_container), true)

            initSecurityChallengeView(this@CategoryListActivity,
                    findViewById<FrameLayout>(R.id.security_challenge_container), null)
            showSecurityChallengeView(null)
        }

        AnalyticsLabels().personalInfoWizard.appLockExec.securityNewsExpand.v365Page.send(this)

        startAnalysis()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onItemClick(view: View, position: Int) {
        // Clicks are ignored until analysis has finished.
        if (isAnalysisFinish.get() == false) {
            return
        }

        // Maps the row's display name back to its rule name, and a row with no mapping opens
        // nothing. The detail screen receives the rule as selected_category, under request code
        // 10.
        CategorySet.getRuleNameFromCategoryName(this, adapter.getItem(position)?.category)?.let { ruleName ->

            Intent(applicationContext, CategoryDetailActivity::class.java).apply {
                putExtra("selected_category", ruleName)
                `package` = packageName
                startActivityForResult(this, 10)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home button passes through the same gate as back, and the event still falls through
        // to super.
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Counts are refreshed on every start, including a return from CategoryDetailActivity.
        updateView()
    }
}
