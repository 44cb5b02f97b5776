/*
 * Shows one installed app's details: its version, label and icon, the rule categories it was
 * matched under, and an optional notice naming another installed app linked to it. onCreate reads
 * the package and rule name from the intent, builds the category list from AppAnalysis data and
 * registers a package-removal receiver. onResume calls setView every time the screen returns to
 * the foreground, so the label, icon and notice are read again after a trip to system settings.
 * finish and onDestroy both unregister the receiver and ignore the error raised when it is already
 * gone.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.personaladviser.adapter.AppDetailAdapter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.bumptech.glide.Glide
import listener.ItemClickListener

@TrackedScreen(name = "14_02_00 APPCHK_APP")
class AppDetailActivity : BaseActivity(), View.OnClickListener, ItemClickListener {

    /**
     * Filled once in onCreate; each setView wraps these same CategoryInfo objects in a new
     * adapter, so the list never grows on repeated resumes.
     */
    private var categoryArray = ArrayList<CategoryInfo>()
    private var adapter: AppDetailAdapter? = null
    private lateinit var mAppPkgName: String
    /**
     * Set in setView before setCamouflageAppIcon reads it for the second argument of its message.
     */
    private var mAppLabel: String? = ""
    private lateinit var mRuleName: String
    private lateinit var mAppInfo: HashMap<String, ArrayList<String>>
    /**
     * Stays null unless the selected rule is personalinfotakeover; while null, the camouflage
     * notice is hidden.
     */
    private var mAffinityInfo: HashMap<String, ArrayList<String>>? = null
    private lateinit var mReceiver: BroadcastReceiver


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openEnter, R.anim.openExit)
        setContentView(R.layout.activityAppDetail)
        // A missing extra becomes an empty string.
        mAppPkgName = intent.getStringExtra("selected_app") ?: ""
        mRuleName = intent.getStringExtra("selected_category") ?: ""
        //set sub title
        val subTitle: TextView = findViewById(R.id.appVersion)
        val device = DeviceInfo()
        val version = device.getPackageVersionName(this, mAppPkgName)
        subTitle.text = java.lang.String.format(getString(R.string.appVersionFormat), version)

        mAppInfo = AppAnalysis.getInstance(this).applicationInfo
        // Rule names recorded for this package; a package with no entry leaves categoryArray
        // empty.
        var categoryList = mAppInfo[mAppPkgName]
        if (categoryList != null) {

            // The icon array is indexed by each category enum's index; getResourceId yields -1
            // where that index has no resource.
            var iconArray = resources.obtainTypedArray((R.array.categoryIcons))
            for (c in categoryList) {
                var categoryName = CategorySet.getCategoryNameFromRuleName(this, c)
                // Rule names with no display name are skipped, so the list can be shorter than
                // categoryList.
                if (categoryName != null) {
                    var _categoryIdx = RuleConst.CategoryName.valueOf(c).index
                    categoryArray.add(
                        CategoryInfo(
                            iconArray.getResourceId(_categoryIdx, -1),
                            categoryName,
                            CategorySet.getCategoryDescFromRuleName(this, c),
                            false
                        )
                    )
                }
            }
            // The TypedArray is released only after the loop has read every icon.
            iconArray.recycle()
        }
        // Both sides compare enum indexes, so only the personalinfotakeover rule loads the unruled
        // package map.
        if (RuleConst.CategoryName.valueOf(mRuleName).index == RuleConst.CategoryName.personalinfotakeover.index) {
            mAffinityInfo = AppAnalysis.getInstance(this).noneRulePkgInfo
        }
        registerEventReceiver()
    }

    private fun registerEventReceiver() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    // Removal of the displayed package closes this screen; the removed package is
                    // compared with mAppPkgName.
                    Intent.ACTION_PACKAGE_REMOVED ->
                        if (intent?.data?.schemeSpecificPart == mAppPkgName) finish()
                }
            }
        }

        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
        // not match them.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }

        // Exported so the receiver gets the system's package-removal broadcast.
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
    }


    /**
     * The notice is shown only when visibility is true and the given package is still installed;
     * its format takes the linked app's label first, then this app's label.
     */
    private fun setCamouflageAppIcon(packageName: String?, visibility: Boolean) {
        val camouflage = findViewById<TextView>(R.id.camouflageMessage)
        val camouflageIcon = findViewById<ImageView>(R.id.camouflageIcon)
        val camouflageLayout = findViewById<ConstraintLayout>(R.id.camouflageLayout)
        if (visibility) {
            val device = DeviceInfo()
            if (packageName != null && device.isPackageInstalled(this, packageName)) {
                val message = String.format((getString(R.string.camouflageMessageFormat)),
                    device.getAppLabel(this, packageName), mAppLabel)
                camouflage.text = message
                val r = device.getAppIcon(this, packageName)
                // If the icon cannot be loaded, Glide shows defaultAppIcon instead.
                Glide.with(camouflageIcon).load(r)
                    .error(R.drawable.defaultAppIcon).into(camouflageIcon)
                camouflageLayout.visibility = View.VISIBLE
            } else {
                camouflageLayout.visibility = View.GONE
            }
        } else {
            camouflageLayout.visibility = View.GONE
        }
    }

    private fun setView() {
        val toolBar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.appDetailTitle)
        }


        val appName: TextView = findViewById(R.id.appName)
        val appIcon: ImageView = findViewById(R.id.appIcon)
        val device = DeviceInfo()
        mAppLabel = device.getAppLabel(this, mAppPkgName)
        appName.text = mAppLabel
        val r = device.getAppIcon(this, mAppPkgName)
        Glide.with(appIcon).load(r)
            .error(R.drawable.defaultAppIcon).into(appIcon)

        // Only the first package listed for this app is named in the notice; a missing or empty
        // entry hides it.
        if (mAffinityInfo != null && mAffinityInfo!!.isNotEmpty()) {
            if (mAffinityInfo!![mAppPkgName] != null && mAffinityInfo!![mAppPkgName]!!.isNotEmpty()) {
                setCamouflageAppIcon(mAffinityInfo!![mAppPkgName]?.get(0), true)
            } else {
                setCamouflageAppIcon(null, false)
            }
        } else {
            setCamouflageAppIcon(null, false)
        }

        // A new adapter is created on every resume and gets this activity as its click listener.
        adapter = AppDetailAdapter(categoryArray).apply {
            setListener(this@AppDetailActivity)
        }

        findViewById<RecyclerView>(R.id.categoryList).adapter = adapter

        findViewById<Button>(R.id.deleteButton).apply {
            setOnClickListener(this@AppDetailActivity)
        }
        findViewById<Button>(R.id.appInfoButton).apply {
            setOnClickListener(this@AppDetailActivity)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.deleteButton -> {
                // Any failure to start the uninstall is caught and ignored, so the screen stays
                // open with no message.
                try {
                    //go to delete app
                    DeviceInfo().uninstallPackage(this, mAppPkgName)
                } catch (e: Throwable) {
                }
            }
            R.id.appInfoButton -> {
                //go to application info
                startAppDetailPage(mAppPkgName)
            }

        }
    }

    /**
     * A tap on a category row passes its position to the adapter's toggle.
     */
    override fun onItemClick(view: View, pos: Int) {
        adapter?.toggle(pos)
    }

    /**
     * Category entry shown in the app detail list.
     */
    data class CategoryInfo(
        val iconRes: Int,
        val categoryName: String,
        val categoryDesc: String?,
        var isExpanded: Boolean = false
    )

    /**
     * Building the views here rather than in onCreate refreshes the label, icon and camouflage
     * notice each time the user comes back.
     */
    override fun onResume() {
        super.onResume()
        setView()
    }

    private fun startAppDetailPage(packageName: String) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The "package:" URI tells the system settings screen which app to open.
            data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
    }

    /**
     * Unregistering in finish stops the receiver from calling finish again; the later call in
     * onDestroy then throws IllegalArgumentException, which is caught.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.closeEnter, R.anim.closeExit)
        try {
            unregisterReceiver(mReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onDestroy() {
        try {
            unregisterReceiver(mReceiver)
        } catch (e: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    /**
     * The toolbar's up arrow runs onBackPressedCallback, and the result of the superclass call is
     * still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }
}
