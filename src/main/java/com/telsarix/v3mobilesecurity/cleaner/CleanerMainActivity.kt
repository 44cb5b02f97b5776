/*
 * Hosts the cleaner's navigation graph in a single activity and keeps the toolbar in step with
 * whichever destination is showing. initView installs the toolbar and registers a destination
 * listener that sets the title, the toolbar's visibility and which of the info and filter menu
 * items appear. onCreateOptionsMenu sets the same item visibility from the current child
 * fragment's type. The info action starts disabled until resetScanIcon enables it, and tapping it
 * shows a titled tooltip. On the image screen, the filter action opens a bottom sheet whose radio
 * group writes the chosen RiskLevel into the public settings model.
 */
package com.telsarix.v3mobilesecurity.cleaner

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.cleaner.storage.RiskLevel
import app.cleaner.storage.DownloadListModel
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.fragment.CleanerImageDetailFragment
import com.telsarix.v3mobilesecurity.cleaner.fragment.CleanerImageFragment
import com.telsarix.v3mobilesecurity.cleaner.fragment.CleanerImageListFragment
import com.telsarix.v3mobilesecurity.cleaner.fragment.CleanerMainFragment
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import com.telsarix.v3mobilesecurity.view.createTitledTooltip
import com.fenchtose.tooltip.Tooltip
import com.google.android.material.bottomsheet.BottomSheetDialog

@TrackedScreen(name = "_CLEANER")
class CleanerMainActivity : BaseActivity() {
    /**
     * Public flag; nothing in this class reads or sets it.
     */
    var tipShown: Boolean = false
    /**
     * Tooltip currently created, if any; showTooltip checks it so a second tooltip is not stacked
     * while this one is shown.
     */
    private var tooltip: Tooltip? = null
    /**
     * Captured in onCreateOptionsMenu so resetScanIcon can reach the info item later; null until
     * the menu has been created.
     */
    private var menu: Menu? = null
    /**
     * Icon of the info action, captured only when onCreateOptionsMenu draws it in its disabled
     * state.
     */
    private var actionIcon: ImageView? = null
    /**
     * Set by resetScanIcon; once true, a re-created options menu no longer redraws the info icon
     * as disabled.
     */
    private var iconReset: Boolean = false
    /**
     * Built lazily on the first showSettingsSheet call and then reused, so its radio buttons keep
     * their state between openings.
     */
    private var settingsSheet: BottomSheetDialog? = null
    /**
     * Its sortOrder holds the RiskLevel last picked in the sheet.
     */
    var settings: DownloadListModel = DownloadListModel()// settings for filter
    /**
     * Preference key passed to PreferenceStore.compareAndToggle to decide whether the automatic
     * tooltip appears.
     */
    private val firstRunKey: String = "cleaner_first"

    /**
     * Takes the first child fragment of the nav host as the screen currently shown; returns null
     * only when the nav host fragment itself is not found.
     */
    private fun getCurrentFragment(): Fragment? {
        val navHost: Fragment? =
            this.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
        var fragList: List<Fragment?>
        if (navHost != null) {
            fragList = navHost.getChildFragmentManager().getFragments()
        } else {
            return null
        }
        return fragList.get(0)
    }

    /**
     * Inflates the risk level sheet, checks the radio that matches settings.sortOrder and wires
     * the close and selection handlers. The radios are checked before the group listener is
     * attached, so this initial state does not pass through onRiskLevelChecked.
     */
    private fun createSheetView(): View {
        val inflater = this.getLayoutInflater()
        val contentView = inflater.inflate(R.layout.riskLevelSheet, null, false)

        contentView.findViewById<Button>(R.id.riskSheetCloseButton).setOnClickListener { v -> onSheetCloseClick(this, v) }

        // If sortOrder matches none of the three levels, no radio starts checked.
        contentView.findViewById<RadioButton>(R.id.riskLowRadio).setChecked(settings.sortOrder == RiskLevel.LOW)
        contentView.findViewById<RadioButton>(R.id.riskMiddleRadio).setChecked(settings.sortOrder == RiskLevel.MIDDLE)
        contentView.findViewById<RadioButton>(R.id.riskHighRadio).setChecked(settings.sortOrder == RiskLevel.HIGH)

        (contentView.findViewById<View?>(R.id.riskRadioGroup) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                onRiskLevelChecked(this@CleanerMainActivity, group, checkedId)
            }
        })

        return contentView
    }

    /**
     * Reaches the info icon through the toolbar's menu and returns null if the item, its action
     * view or the icon is missing, so callers skip the tooltip instead of anchoring it to nothing.
     */
    private fun getMenuIconView(): View? {
        val toolbar: Toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        val menu = toolbar.menu
        return if (menu != null && menu.findItem(R.id.actionInfo) != null && menu.findItem(R.id.actionInfo).getActionView() != null) {
            menu.findItem(R.id.actionInfo).getActionView()?.findViewById<View?>(R.id.actionInfoIcon) as ImageView?
        } else {
            null
        }
    }

    /**
     * isTooltip separates a user tap, which always creates the tooltip, from the automatic call in
     * resetScanIcon, which creates it only when compareAndToggle on firstRunKey returns true.
     */
    private fun showTooltip(anchor: View, isTooltip: Boolean) {
        // Returns early while a tooltip is visible, so repeated taps do not pile up tooltips.
        if (this.tooltip != null && this.tooltip?.isShown() == true) {
            return
        }
        if (isTooltip) {
            this.tooltip = createTitledTooltip(this, this.getString(R.string.infoTooltipTitle),
                this.getString(R.string.infoTooltipMessage), this.findViewById<View>(R.id.tooltipContainer) as ViewGroup, anchor, null)
        } else if (PreferenceStore.compareAndToggle(this, this.firstRunKey, false, false)) {
            this.tooltip = createTitledTooltip(this, this.getString(R.string.infoTooltipTitle),
                this.getString(R.string.infoTooltipMessage), this.findViewById<View>(R.id.tooltipContainer) as ViewGroup, anchor, null)
        }
    }

    private fun showSettingsSheet() {
        if (this.settingsSheet == null) {
            this.settingsSheet = BottomSheetDialog(this)
            this.settingsSheet?.setContentView(this.createSheetView())
            this.settingsSheet?.setCanceledOnTouchOutside(true)
        }

        // Calling show again on a sheet that is already showing is skipped.
        if (this.settingsSheet != null && this.settingsSheet?.isShowing() == true) {
            return
        }

        this.settingsSheet?.show()
    }

    /**
     * Sets the toolbar as the action bar with an up arrow and the cleaner title, then hooks
     * toolbar updates to navigation. If the host or its controller is missing, no listener is
     * added and the toolbar keeps this initial state on every screen.
     */
    private fun initView() {
        val toolbar =
            this.findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        val actionbar = this.getSupportActionBar()
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setTitle(this.getString(R.string.cleanerTitle))
        }

        val host =
            this.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
        if (host != null) {
            val navController = host.findNavController()
            if (navController != null) {
                // Captured so the anonymous listener can hand the activity to the companion
                // helper.
                val self: CleanerMainActivity = this
                navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                    override fun onDestinationChanged(
                        controller: NavController,
                        destination: NavDestination,
                        arguments: Bundle?
                    ) {
                        applyToolbarForDestination(toolbar, self, controller, destination, arguments)
                    }
                })
            }
        }
    }

    /**
     * Swaps the disabled info icon for the enabled one and makes the action view clickable and
     * focusable, then offers the first-run tooltip anchored on it. Setting iconReset keeps this
     * enabled state if onCreateOptionsMenu runs again.
     */
    fun resetScanIcon() {
        val item = this.menu?.findItem(R.id.actionInfo)
        if (item != null) {
            // actionIcon is set only if the menu was created before this reset; otherwise this
            // call does nothing and the menu draws the normal icon.
            this.actionIcon?.setImageResource(R.drawable.infoIcon)

            item.getActionView()?.setClickable(true)
            item.getActionView()?.setFocusable(true)
        }

        val iconView = this.getMenuIconView()
        if (iconView != null) {
            this.showTooltip(iconView, false)
        }

        this.iconReset = true
    }

    public override fun finish() {
        super.finish()

        // Applies the closing animation pair after finishing.
        this.overrideEnterTransition(R.anim.closeEnter, R.anim.closeExit)
    }

    /**
     * Forwards a configuration change such as a rotation to the current screen: the detail
     * fragment recomputes its position and the list fragment refreshes its adapter; other screens
     * are left alone.
     */
    public override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)

        val currentFragment = this.getCurrentFragment()
        if(currentFragment is CleanerImageDetailFragment)
            currentFragment.updatePosition()

        if(currentFragment is CleanerImageListFragment)
            currentFragment.refreshAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the opening animation pair before the content view is set.
        this.overrideExitTransition(R.anim.openEnter, R.anim.openExit)

        this.setContentView(R.layout.activityCleanerMain)

        // Writes false under "cleaner_inform" every time the activity is created.
        PreferenceStore.putBoolean(this, "cleaner_inform", false)

        // initView must run after setContentView, since it looks up the toolbar and nav host in
        // this layout.
        initView()
    }

    /**
     * Stores the menu for resetScanIcon. Until iconReset is true, the info icon is drawn disabled
     * and its action view is made non-clickable and non-focusable.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.getMenuInflater().inflate(R.menu.cleanerMain, menu)
        this.menu = menu

        val item = menu.findItem(R.id.actionInfo)
        if (item != null) {
            item.getActionView()?.findViewById<View?>(R.id.actionInfoButton)
                ?.setOnClickListener { view: View? -> onMenuTipClick(this, view) }

            if (!this.iconReset) {
                this.actionIcon =
                    item.getActionView()?.findViewById<View?>(R.id.actionInfoIcon) as ImageView?
                this.actionIcon?.setImageResource(R.drawable.infoIconDisabled)

                item.getActionView()?.setClickable(false)
                item.getActionView()?.setFocusable(false)
            }
        }

        // Matches applyToolbarForDestination for these two screens: filter only on the image
        // screen and info only on the main screen. This matters because the menu can be created
        // after the destination listener has already run.
        val settings = menu.findItem(R.id.actionFilter)
        if (settings != null) {
            settings.setVisible(this.getCurrentFragment() is CleanerImageFragment)
            menu.findItem(R.id.actionInfo).setVisible(this.getCurrentFragment() is CleanerMainFragment)
            settings.getActionView()?.findViewById<View?>(R.id.actionFilterButton)
                ?.setOnClickListener { view: View? -> onImageActionClick(this, view) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * For the up arrow, a BaseFragment handles its own back step; any other screen falls back to
     * the activity's onBackPressedCallback. super is still called for every item, including the up
     * arrow.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            val navHost =
                this.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
            var fragments: List<Fragment?>? = null
            if (navHost != null) {
                fragments = navHost.getChildFragmentManager().getFragments()
            }
            val currentFrag = fragments?.get(0)

            if (currentFrag is BaseFragment<*>) {
                currentFrag.handleBackPressed()
            } else {
                this.onBackPressedCallback()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
        /**
         * Maps the checked radio id to a RiskLevel; any other id leaves sortOrder unchanged. It
         * only updates the model and does not refilter anything itself.
         */
        private fun onRiskLevelChecked(activity: CleanerMainActivity, group: RadioGroup?, checkedId: Int) {
            if (checkedId == R.id.riskLowRadio) {
                activity.settings.sortOrder = RiskLevel.LOW
            } else if (checkedId == R.id.riskMiddleRadio) {
                activity.settings.sortOrder = RiskLevel.MIDDLE
            } else if (checkedId == R.id.riskHighRadio) {
                activity.settings.sortOrder = RiskLevel.HIGH
            }
        }
        /**
         * Dismisses the sheet but keeps the instance, so the next opening shows the same
         * selection.
         */
        private fun onSheetCloseClick(activity: CleanerMainActivity, v: View?) {
            if (activity.settingsSheet != null) {
                activity.settingsSheet?.dismiss()
            }
        }

        /**
         * Runs on every navigation change. Each listed destination sets the title, toolbar
         * visibility and the info and filter items. For example, reaching cleanerImageFragment
         * shows the toolbar with the image title, hides info and shows filter. Scan and result
         * hide the toolbar. The image list only hides the toolbar and leaves the menu items as
         * they were. Unlisted ids change nothing.
         */
        private fun applyToolbarForDestination(
            toolbar: Toolbar,
            activity: CleanerMainActivity,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            val id = destination.id
            if (id == R.id.cleanerMainFragment) {
                toolbar.setTitle(activity.getString(R.string.cleanerTitle))
                toolbar.visibility = View.VISIBLE
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(true)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerApkFragment) {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(activity.getString(R.string.cleanerApkTitle))
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerCacheFragment) {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(activity.getString(R.string.cleanerCacheTitle))
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerDownloadFragment) {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(activity.getString(R.string.cleanerDownloadTitle))
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerDuplicateFragment) {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(activity.getString(R.string.cleanerDuplicateTitle))
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerAppFragment) {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(activity.getString(R.string.cleanerAppTitle))
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerResultFragment) {
                toolbar.visibility = View.GONE
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerScanFragment) {
                toolbar.visibility = View.GONE
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(false)
            } else if (id == R.id.cleanerImageFragment) {
                toolbar.setTitle(activity.getString(R.string.cleanerImageTitle))
                toolbar.visibility = View.VISIBLE
                toolbar.getMenu()?.findItem(R.id.actionInfo)?.setVisible(false)
                toolbar.getMenu()?.findItem(R.id.actionFilter)?.setVisible(true)
            } else if (id == R.id.cleanerImageListFragment) {
                toolbar.visibility = View.GONE
            }
        }

        /**
         * Shows the tooltip only on the main screen, the one screen where the info item is made
         * visible.
         */
        private fun onMenuTipClick(activity: CleanerMainActivity, view: View?) {
            if (activity.getCurrentFragment() is CleanerMainFragment) {
                val iconView = activity.getMenuIconView()
                if (iconView != null) {
                    activity.showTooltip(iconView, true)
                }
            }
        }

        /**
         * Opens the filter sheet only while the image screen is current.
         */
        private fun onImageActionClick(activity: CleanerMainActivity, view: View?) {
            if (activity.getCurrentFragment() is CleanerImageFragment) {
                activity.showSettingsSheet()
            }
        }
    }
}
