/*
 * Hosts the URL scan navigation graph under a toolbar and keeps the toolbar title and three menu
 * items in step with the current destination. The menu is inflated with every item hidden. Two
 * paths then show the right items: the destination listener runs on each navigation, and
 * onPrepareOptionsMenu runs each time the menu is prepared. On the home destination, the log
 * item's icon and click action depend on whether the report database counts any cleaned items. A
 * badge on that item shows when a stored time is newer than a confirmation time kept in
 * preferences, and the Up button is handed to the current fragment's own back handling.
 */
package com.telsarix.v3mobilesecurity.urlscan

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.fragment.UrlScanNavigationActions
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import com.telsarix.v3mobilesecurity.view.createTooltip
import com.fenchtose.tooltip.Tooltip

/**
 * Besides the menu logic, it exposes setMenuItemEnabled and showMsgScanTooltip so other code can
 * change the text action and show a tooltip.
 */
@TrackedScreen(name = "_URL_SCAN")
class UrlScanActivity : BaseActivity() {

    /**
     * Tooltip last created by showMsgScanTooltip, kept so that a request made while it is still
     * shown is ignored.
     */
    private var tooltip: Tooltip? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Open animations are set right after super.onCreate; they pair with the close animations
        // applied in finish.
        overrideExitTransition(R.anim.activity_open_enter,
            R.anim.activity_open_exit,
        )
        setContentView(R.layout.activity_url_scan)
        initView()
        // Only logs the server availability reported by a new UrlScanManager; the UI does not use
        // the value.
        VmdLogger.info { "UrlScanActivity, onCreate, REMOTECONFIG, xxxxxx SERVER : ${UrlScanManager().isServerAvailable}" }
    }

    /**
     * Applies the home destination's menu state: the log item is visible and the text and
     * secondary actions are hidden. A fresh ReportDbHandler's cleaned-item count picks the icon
     * and click action, so a count of 3 gives the normal icon and opens the list, while 0 gives
     * the disabled icon and a toast. The menu can be null, so every access is null-safe.
     */
    private fun updateMenuForDestination(menu: Menu?) {
        val completeListMenu = menu?.findItem(R.id.menu_url_log)
        completeListMenu?.setVisible(true)
        menu?.findItem(R.id.menu_text_action)?.setVisible(false)
        menu?.findItem(R.id.menu_secondary_action)?.setVisible(false)
        if (ReportDbHandler().countCleanedItems() > 0) {
            // Icon and listener go on views inside the item's custom action view, so these clicks
            // never reach onOptionsItemSelected, which only handles Up.
            completeListMenu?.actionView?.findViewById<ImageView>(R.id.image_log_icon)
                ?.setImageResource(R.drawable.ic_url_log_list)
            completeListMenu?.actionView?.findViewById<View>(R.id.layout_log_button)
                ?.setOnClickListener { openScanList(this, it) }
        } else {
            completeListMenu?.actionView?.findViewById<ImageView>(R.id.image_log_icon)
                ?.setImageResource(R.drawable.ic_url_log_list_disabled)
            completeListMenu?.actionView?.findViewById<View>(R.id.layout_log_button)
                ?.setOnClickListener { showNoDataToast(this, it) }
        }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(
            getString(
                R.string.url_scan_title,
            ),
        )
        // Re-applies title and menu visibility on every navigation. The list and info destinations
        // set no title and keep the previous one, and destinations not matched here leave the
        // toolbar untouched.
        findNavController(
            R.id.nav_host_fragment,
        )
            .addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.url_scan_home_fragment -> {
                        toolbar.setTitle(
                            getString(
                                R.string.url_scan_title,
                            ),
                        )
                        updateMenuForDestination(toolbar.menu)
                    }

                    R.id.url_scan_log_fragment -> {
                        toolbar.setTitle(
                            getString(
                                R.string.url_log_title,
                            ),
                        )
                        // The log destination shows only the text action.
                        toolbar.menu?.findItem(R.id.menu_url_log)?.setVisible(false)
                        toolbar.menu?.findItem(R.id.menu_text_action)?.setVisible(true)
                        toolbar.menu?.findItem(R.id.menu_secondary_action)?.setVisible(false)
                    }

                    R.id.url_scan_list_fragment -> {
                        toolbar.menu?.findItem(R.id.menu_url_log)?.setVisible(false)
                        toolbar.menu?.findItem(R.id.menu_text_action)?.setVisible(true)
                        toolbar.menu?.findItem(R.id.menu_secondary_action)?.setVisible(false)
                    }

                    // The info destination hides all three items.
                    R.id.url_scan_info_fragment -> {
                        toolbar.menu?.findItem(R.id.menu_url_log)?.setVisible(false)
                        toolbar.menu?.findItem(R.id.menu_text_action)?.setVisible(false)
                        toolbar.menu?.findItem(R.id.menu_secondary_action)?.setVisible(false)
                    }
                }
            }
    }

    /**
     * Sets the enabled state and text colour of the text inside the text action's action view.
     * Enabled uses the fixed ARGB literal and disabled uses text_disabled. It does nothing when
     * the item, its action view or the text view is missing.
     */
    fun setMenuItemEnabled(enabled: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val item = toolbar.menu?.findItem(R.id.menu_text_action)
        if (item != null) {
            val color =
                if (enabled) {
                    0xFF2497EC.toInt()
                } else {
                    ContextCompat.getColor(this, R.color.text_disabled)
                }
            // run yields the TextView or null, so both apply steps run only when the view exists.
            item.actionView?.run {
                findViewById<TextView>(R.id.text_menu_action)
            }?.apply {
                isEnabled = enabled
            }?.apply {
                setTextColor(color)
            }
        }
    }

    override fun finish() {
        // Close animations are applied after super.finish so that they cover this activity's exit.
        super.finish()
        overrideEnterTransition(R.anim.activity_close_enter,
            R.anim.activity_close_exit,
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // All three items start hidden; the destination listener and onPrepareOptionsMenu decide
        // which ones appear.
        menuInflater.inflate(R.menu.menu_url_scan, menu)
        menu.findItem(R.id.menu_url_log)?.setVisible(false)
        menu.findItem(R.id.menu_text_action)?.setVisible(false)
        menu.findItem(R.id.menu_secondary_action)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Takes the first child fragment of the nav host. A BaseFragment handles Up
                // itself, and any other fragment falls back to the activity's callback.
                val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    ?.childFragmentManager
                    ?.fragments?.get(0)
                if (fragment is BaseFragment<*>) {
                    fragment.handleBackPressed()
                } else {
                    onBackPressedCallback()
                }
            }
        }
        // The superclass is called for every item, so the returned value comes from it.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // A missing stored value becomes -1, as does a missing preference. A stored 1000 against a
        // confirmed 900 shows the badge, and a confirmed 1000 hides it. When both values are
        // missing, -1 > -1 is false, so the badge stays hidden.
        val firstUrlTime =
            ReportDbHandler()
                .getNameById(4)?.toLong()
                ?: -1L
        val confirmedTime =
            PreferenceStore.impl.getLongValue(
                this,
                "KEY_URL_LOG_CONFIRM_TIME",
                -1L,
            )
        if (firstUrlTime > confirmedTime) {
            val redDotContainer =
                menu.findItem(R.id.menu_url_log)
                    ?.actionView
                    ?.findViewById<ImageView>(
                        R.id.image_new_badge,
                    )
            if (redDotContainer != null) {
                redDotContainer.visibility = ImageView.VISIBLE
            }
        } else {
            val redDotContainer =
                menu.findItem(R.id.menu_url_log)
                    ?.actionView
                    ?.findViewById<ImageView>(
                        R.id.image_new_badge,
                    )
            if (redDotContainer != null) {
                // INVISIBLE rather than GONE keeps the badge's space in the action view layout.
                redDotContainer.visibility = ImageView.INVISIBLE
            }
        }
        // Repeats the listener's rules for the home, log and list destinations when the menu is
        // prepared; the info destination keeps whatever the listener set.
        val currentDestination = findNavController(R.id.nav_host_fragment).currentDestination
        if (R.id.url_scan_home_fragment == currentDestination?.id) {
            updateMenuForDestination(menu)
        } else if (R.id.url_scan_log_fragment == currentDestination?.id ||
            R.id.url_scan_list_fragment == currentDestination?.id
        ) {
            menu.findItem(R.id.menu_url_log)?.setVisible(false)
            menu.findItem(R.id.menu_text_action)?.setVisible(true)
            menu.findItem(R.id.menu_secondary_action)?.setVisible(false)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns early while the current tooltip is shown. Otherwise it creates a new tooltip inside
     * layout_root, anchored to the given view, and replaces the stored reference.
     */
    fun showMsgScanTooltip(anchor: View) {
        if (tooltip?.isShown == true) return
        tooltip = createTooltip(
            this,
            getString(R.string.msg_scan_tooltip),
            findViewById<ViewGroup>(R.id.layout_root),
            anchor,
            null,
        )
    }

    companion object {

        /**
         * Attached to the log button only when cleaned items exist; navigates the nav host with
         * the action from createActionFirst.
         */
        private fun openScanList(
            activity: UrlScanActivity,
            view: View,
        ) {
            val action = UrlScanNavigationActions.ActionFactory.createActionFirst()
            activity.findNavController(
                R.id.nav_host_fragment,
            ).navigate(action)
        }

        /**
         * Attached to the log button when the cleaned-item count is zero.
         */
        private fun showNoDataToast(
            activity: UrlScanActivity,
            view: View,
        ) {
            Toast.makeText(activity, R.string.url_log_empty, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
