/*
 * Lists the installed packages that the app's analysis has filed under one category, chosen by the
 * "selected_category" extra. From each row the user can open the system app info page, uninstall
 * the app, or open a detail screen. onCreate builds the toolbar and list from AppAnalysis's
 * categoryInfo map, sets up the ad and registers a package-removed receiver. A removal starts rule
 * analysis on an IO coroutine, and a successful result chains into a threat-app scan whose
 * MsdkHandler adds findings to AppAnalysis and refreshes the list. The isDone flag blocks back
 * navigation while that chain runs.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.ThreatInfo
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.personaladviser.adapter.CategoryDetailAdapter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@TrackedScreen(name = "14_01_00 APPCHK_DES")
class CategoryDetailActivity : BaseActivity(), CategoryDetailAdapter.OnCategoryItemClickListener {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process: once set,
         * later screens skip the delayed guide animation until setShowAni(false) clears it.
         */
        private var mDoShowAni = false
        @JvmStatic
        fun setShowAni(doShow: Boolean) {
            mDoShowAni = doShow
        }
    }
    var sodaAdModule: SodaAdModuleImpl? = null

    private var mRecyclerView  : RecyclerView? = null
    private var mAdapterKt     : CategoryDetailAdapter? = null
    /**
     * Must be the name of a RuleConst.CategoryName constant, because setView passes it to valueOf,
     * which throws for any other name.
     */
    private var mRuleName      = ""
    /**
     * The adapter is built over this list, and row positions carried in view tags index into it,
     * so it must stay in the same order as the adapter.
     */
    private val mPkgInfo       = ArrayList<String>()
    /**
     * Only read on back, where true makes the result code 200.
     */
    private var mNeedToUpdated = false
    /**
     * Set false when an analysis starts and back to true only on a parser error or when the scan
     * completes; while false, back presses are ignored.
     */
    private var isDone = true

    private var job: Job? = null
    private var mReceiver: BroadcastReceiver? = null

    private val mAnalysisFinished = object : OnAnalysisCallback {
        override fun onAnalysisProgress(curPos: Int, total: Int) {}

        // A result_code of 0 means rule parsing succeeded, so the threat scan follows; any other
        // code ends the chain and shows the code in a toast.
        override fun onAnalysisFinished(result_code: Int, rule_count: Int) {
            if (result_code == 0) {
                startMsdkAnalysis()
            } else {
                isDone = true
                Toast.makeText(this@CategoryDetailActivity, "Parser Error : $result_code", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The "package" data scheme is needed because package broadcasts carry a package: URI, and a
     * filter without it would not match them. The receiver is kept in mReceiver so finish and
     * onDestroy can unregister it.
     */
    private fun registerEventReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")
        val filter = intentFilter

        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (Intent.ACTION_PACKAGE_REMOVED == intent?.action) {
                    // Marks the shared analysis as stale; onCompleteModule clears the flag again.
                    AppAnalysis.needToUpdate = true
                    startAnalysis()
                }
            }
        }
        mReceiver = broadcastReceiver

        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun setView() {
        mPkgInfo.clear()
        // A category with no entry in the map shows the empty-state text and leaves the list
        // empty.
        val arr = AppAnalysis.getInstance(this).categoryInfo[mRuleName]
        if (arr != null) {
            mPkgInfo.addAll(arr)
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }

        mAdapterKt = CategoryDetailAdapter(this, mPkgInfo)
        mAdapterKt!!.setOnCategoryItemClickListener(this)
        mRecyclerView?.adapter = mAdapterKt

        // On the first screen in the process, the analytics event and ad wait until the guide
        // animation, started after 400 ms, reports that it has finished; otherwise they run at
        // once.
        if (!mDoShowAni) {
            Handler().postDelayed({
                // Set before the animation runs so that a screen opened during it does not replay
                // it.
                mDoShowAni = true
                mAdapterKt?.showGuideAnimation(object: CategoryDetailAdapter.OnGuideAnimationFinish {
                    override fun onAnimationFinish() {
                        AnalyticsLabels().personalInfoWizard.appLockExec.doNotDisturbRun.v365Page
                            .send(this@CategoryDetailActivity)

                        sodaAdModule?.showAdView(this@CategoryDetailActivity)
                    }
                })
            }, 400)
        } else {
            AnalyticsLabels().personalInfoWizard.appLockExec.doNotDisturbRun.v365Page
                .send(this@CategoryDetailActivity)

            sodaAdModule?.showAdView(this@CategoryDetailActivity)
        }

        // set category image
        val idx = RuleConst.CategoryName.valueOf(mRuleName).index
        val image = findViewById<ImageView>(R.id.iv_category)
        val typedArray = resources.obtainTypedArray(R.array.category_icons)
        // runCatching turns an out-of-range index into null, and Glide then falls back to
        // ic_category_default through error().
        val drawable = runCatching { typedArray.getDrawable(idx) }.getOrNull()
        Glide.with(image).load(drawable).error(R.drawable.ic_category_default).into(image)
        // Recycled after the drawable has already been pulled out and handed to Glide.
        typedArray.recycle()

        findViewById<TextView>(R.id.tv_category_desc).text = CategorySet.getCategoryDescFromRuleName(this, mRuleName)
    }

    private fun startMsdkAnalysis() {
        val handler = MsdkHandler()
        AntiVirusModuleManager.startThreatAppScan(this, handler)
    }

    inner class MsdkHandler : AntivirusScanListener {
        override fun onDeviceCheckResult(result: Int, threat: Int) {}

        override fun onProgress(
            method: ScanType,
            progress: ProgressInfo
        ) {}

        /**
         * Each ThreatInfo in the scan result adds every name in its data list under that threat's
         * category, so AppAnalysis's category map holds the scan findings before the view is
         * rebuilt.
         */
        override fun onCompleteModule(
            method: ScanType,
            virusScanResult: Int,
            scanResult: ScanResultInfo?
        ) {
            var threat: ThreatInfo

            with(AppAnalysis.getInstance(this@CategoryDetailActivity)) {
                val threatResult = scanResult?.threatAppResult
                if (threatResult != null) {

                    val threatInfoList = threatResult.mobileDeviceThreatInfo
                    if (threatInfoList != null)
                    {
                        //제품에서 받아오는 threat 카테고리 리스트를 loop 돌면서 처리한다.
                        for (i in 0 until threatInfoList.size) {
                            threat = threatInfoList.get(i)

                            for (j in 0 until threat.data.size)
                            {
                                addMsdkAnalysisResult(threat.category, threat.data.get(j).name)
                            }
                        }
                    }
                }
            }

            AppAnalysis.needToUpdate = false

            // If the screen is already destroyed, the view refresh is skipped; the shared
            // AppAnalysis state has still been updated above.
            if (isDestroyed) return

            updateView()

            mAdapterKt?.notifyDataSetChanged()
            isDone = true
        }

        override fun onUpdateResult(method: ScanType, scanUpdateResult: Int) {
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)

        // onDestroy unregisters the same receiver again, and unregistering one that is no longer
        // registered throws IllegalArgumentException, which these try blocks swallow.
        try {
            mReceiver?.let {
                unregisterReceiver(it)
            }
        } catch (e: Exception) {

        }
    }

    fun initToolbar()
    {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val nActionBar = supportActionBar

        if (nActionBar != null)
        {
            nActionBar.title = CategorySet.getCategoryNameFromRuleName(this@CategoryDetailActivity, mRuleName)

            nActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Back is ignored while an analysis or scan is running, so the screen cannot close before the
     * scan callback has finished updating the list.
     */
    override fun onBackPressedCallback() {
        if (!isDone) {
            return
        }

        if (mNeedToUpdated) {
            setResult(200, Intent())
        }

        super.onBackPressedCallback()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through the same isDone check and result code as the back
        // gesture.
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCategoryInfoClickListener(view: View?) {
        // The tag holds the row's position in mPkgInfo.
        val pos = view?.tag as Int
        val pkg_name = mPkgInfo.get(pos)
        val settingsIntent = Intent()
        // The standard app-details settings action opens the system info page for the package
        // named in the package: URI.
        settingsIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        settingsIntent.setData(
            Uri.parse("package:$pkg_name")
        )
        startActivity(settingsIntent)
    }

    override fun onCategoryDelClickListener(view: View?) {
        val pos = view?.tag as Int
        val pkgName = mPkgInfo.get(pos)
        val deviceInfo = DeviceInfo()
        // When an uninstall completes, the package-removed receiver starts a new analysis and the
        // list refreshes.
        deviceInfo.uninstallPackage(this, pkgName)
    }

    override fun onCategoryItemClickListener(view: View?) {
        // Item rows tag a DataTag instead of a bare Int, and its position indexes mPkgInfo.
        val data = view?.tag as CategoryDetailAdapter.DataTag
        val pkgName = mPkgInfo[data.position]
        val detailIntent = Intent(applicationContext, AppDetailActivity::class.java)
        detailIntent.putExtra("selected_app", pkgName)
        detailIntent.putExtra("selected_category", mRuleName)
        detailIntent.setPackage(this@CategoryDetailActivity.packageName)
        // Opened for a result with request code 10.
        startActivityForResult(detailIntent, 10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_detail)

        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)

        // Created before setView, which may call showAdView straight away.
        sodaAdModule = SodaAdModuleImpl(AdUtils.SodaAdSpotType.ADVISOR_DETAIL, null)
        sodaAdModule?.initAdView(this, findViewById<FrameLayout>(R.id.ad_container), false)

        val intent = intent
        if (intent != null) {
            mRuleName = intent.getStringExtra("selected_category") ?: ""
            mRecyclerView = findViewById(R.id.category_list)
            mRecyclerView?.setNestedScrollingEnabled(false)
            initToolbar()
            setView()
        }

        registerEventReceiver()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops an analysis that is still running so it does not continue after the screen is
        // gone.
        job?.cancel()

        try {
            mReceiver?.let {
                unregisterReceiver(it)
            }
        } catch (e: Exception) {

        }
        // Cleared so that a later finish call has nothing to unregister.
        mReceiver = null
    }

    /**
     * Unlike setView, this keeps the existing adapter and only hands it the refreshed list.
     */
    fun updateView() {
        val arr = AppAnalysis.getInstance(this).categoryInfo[mRuleName]

        mPkgInfo.clear()
        if (arr != null) {
            mPkgInfo.addAll(arr)
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }

        mAdapterKt?.updateArray(mPkgInfo)
    }

    fun startAnalysis() {
        isDone = false

        // Cancels any earlier analysis job before launching a new one, so back-to-back removals
        // replace the running job instead of stacking jobs.
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            val analysisAsyncTask = AnalysisAsyncTask()
            // The coroutine's own scope is passed in, and mAnalysisFinished receives the parse
            // result that decides whether the scan runs.
            analysisAsyncTask.startRuleAnalysis(this@CategoryDetailActivity, this, mAnalysisFinished)
        }
    }
}
