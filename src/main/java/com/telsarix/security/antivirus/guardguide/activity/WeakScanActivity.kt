/*
 * Hosts the weak-point scan screens in a navigation host and resets the toolbar title and menu
 * items on every destination change. Fragments drive it through public helpers: they register
 * listeners for the select-all menu click, switch that item's label, show or hide the progress
 * view and open the confirm, prompt or finish dialogs. The launch option in the intent decides
 * whether going back pops the navigation stack or closes the activity. It is also a coroutine
 * scope on the main dispatcher, whose job is created in onCreate and cancelled in onDestroy.
 */
package com.telsarix.security.antivirus.guardguide.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.R
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.view.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class WeakScanActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job
    private lateinit var navController: NavController

    /**
     * Read from the intent in initView; goBackOrFinish checks it against OPTION_NAVIGATE.
     */
    private var launchOption: Int = 0
    /**
     * A LinkedHashSet keeps listeners in the order they were added, so the select-all click
     * reaches them in that order, and a listener added twice is called only once.
     */
    private val clickListeners: MutableSet<View.OnClickListener> = LinkedHashSet()
    /**
     * When true the select-all item reads "select all", when false "deselect all";
     * onPrepareOptionsMenu reads it after each invalidateOptionsMenu.
     */
    private var selectAllEnabled: Boolean = true

    companion object {
        const val EXTRA_OPTION = "option"
        const val OPTION_DEFAULT = 0
        const val OPTION_NAVIGATE = 1
    }

    /**
     * The job is lateinit and is set in initView, so launching in this scope before onCreate
     * throws.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_weak_scan)

        // Sets the content view's margins to the combined status bar, system bar and cutout
        // insets, then returns CONSUMED so that child views get no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
            val safe = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                    WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
            )
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = safe.left
                topMargin = safe.top
                rightMargin = safe.right
                bottomMargin = safe.bottom
            }.also { v.layoutParams = it }
            WindowInsetsCompat.CONSUMED
        }

        initView()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the close animation replaces the default exit transition.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        AntiVirusModuleManager.removeScanListener(ScanType.SCANTYPE_WEAK_POINT)
        // Cancelling the job also cancels every coroutine launched in this scope.
        job.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_weak_scan, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            // The settings item is visible only on mainFragment, and the action it uses starts
            // from that destination.
            R.id.menu_settings -> navController.navigate(R.id.action_mainFragment_to_settingsFragment)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Null before the graph has a destination; the else branch then leaves the menu as it is.
        val destinationId = navController.currentDestination?.id

        when (destinationId) {
            R.id.mainFragment -> {
                supportActionBar?.title = getString(R.string.an_scan_weakpoint_mainpage_title)
                menu?.findItem(R.id.menu_select_all)?.isVisible = false
                menu?.findItem(R.id.menu_settings)?.isVisible = true
            }
            R.id.scanningFragment -> {
                supportActionBar?.title = getString(R.string.an_scan_weakpoint_scanningpage_scanning_title)
                menu?.findItem(R.id.menu_select_all)?.let {
                    it.isVisible = true
                    val actionView = it.actionView
                    // If the item has no action view, the label stays unchanged.
                    actionView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                        if (selectAllEnabled) getString(R.string.an_scan_select_all)
                        else getString(R.string.an_scan_deselect_all)
                }
                menu?.findItem(R.id.menu_settings)?.isVisible = false
            }
            else -> {}
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Forwards the select-all menu click to every registered listener.
     */
    fun onClickedMenuSelectAll(view: View) {
        for (listener in clickListeners) {
            listener.onClick(view)
        }
    }

    fun addClickListener(listener: View.OnClickListener) {
        clickListeners.add(listener)
    }

    fun removeClickListener(listener: View.OnClickListener) {
        clickListeners.remove(listener)
    }

    fun disableSelectAll() {
        selectAllEnabled = false
        invalidateOptionsMenu()
    }

    fun enableSelectAll() {
        selectAllEnabled = true
        invalidateOptionsMenu()
    }

    fun showProgressView() {
        findViewById<View>(R.id.progress_view).visibility = View.VISIBLE
    }

    fun hideProgressView() {
        findViewById<View>(R.id.progress_view).visibility = View.GONE
    }

    /**
     * Follows the same mainFragment-to-settingsFragment action as the settings menu item.
     */
    fun showMainDestination() {
        navController.navigate(R.id.action_mainFragment_to_settingsFragment)
    }

    fun goBackOrFinish() {
        // When launched with OPTION_NAVIGATE the activity closes; otherwise navController.navigateUp() is
        // called.
        if (launchOption == OPTION_NAVIGATE) {
            finish()
        } else {
            navController.navigateUp()
        }
    }

    /**
     * Confirming goes through goBackOrFinish, so the launch option decides between navigating up
     * and finishing.
     */
    fun showExitConfirmDialog() {
        DialogHelper().showConfirmDialog(
            this, getString(R.string.an_scan_stop_dlg_title), getString(R.string.an_scan_stop_dlg_desc)
        ) { _, _ -> goBackOrFinish() }
    }

    /**
     * The caller's onOkListener goes last, after null; a null onOkListener is passed on as it is.
     */
    fun showPromptDialog(onOkListener: DialogInterface.OnClickListener?) {
        DialogHelper().showAlert(
            this,
            getString(R.string.an_scan_prompt_dialog_title),
            getString(R.string.an_scan_prompt_dialog_msg),
            getString(R.string.an_common_dialog_ok),
            getString(R.string.an_common_dialog_cancel),
            null,
            onOkListener
        )
    }

    /**
     * Confirming the dialog closes the activity.
     */
    fun showFinishDialog() {
        DialogHelper().showDialog(
            this,
            getString(R.string.an_scan_finish_dialog_title),
            getString(R.string.an_scan_finish_dialog_desc),
            getString(R.string.an_common_dialog_ok),
            getString(R.string.an_common_dialog_cancel),
            null
        ) { _, _ -> finish() }
    }

    /**
     * Looks up the listener stored under the weak-point type; if none is registered, for example
     * after onDestroy removed it, the result is dropped.
     */
    fun notifyDeviceCheckResult(category: Int, scanResult: Int) {
        val listener = AntiVirusModuleManager.getScanListeners()[ScanType.SCANTYPE_WEAK_POINT]
        listener?.onDeviceCheckResult(category, scanResult)
    }

    var isScanning: Boolean = false

    private fun initView() {
        // Created here rather than at the field, so coroutineContext is valid only after onCreate.
        job = Job()

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.an_scan_weakpoint_mainpage_title)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        // Each destination change rebuilds the menu, so onPrepareOptionsMenu sets the title and
        // visible items for the new screen.
        navController.addOnDestinationChangedListener { _, _, _ -> invalidateOptionsMenu() }

        launchOption = intent.getIntExtra(EXTRA_OPTION, OPTION_DEFAULT)
        // With OPTION_NAVIGATE, the activity navigates at once and hides the progress view, and
        // going back later finishes it.
        if (launchOption == OPTION_NAVIGATE) {
            showMainDestination()
            findViewById<View>(R.id.progress_view).visibility = View.GONE
        }
    }
}
