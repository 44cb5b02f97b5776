/*
 * Shows two switch rows, one per browser package named in the companion, and keeps each switch in
 * step with the scan engine's targetBrowser enabled flag for that package. onViewCreated finds the
 * rows and makes the fragment their click listener. onStart reads each package's flag into its
 * switch and loads the app icons with Glide. onClick writes the clicked row's switch state back
 * for its package and shows a toast naming the browser and the new state.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import com.bumptech.glide.Glide

@TrackedScreen(name = "07_02_00 URL_APP")
class UrlScanBrowserListFragment : UrlScanBaseFragment(),
    View.OnClickListener {
    /**
     * Bound in onViewCreated and null if the layout has no view with that id; each later use sits
     * behind a ?. check.
     */
    private var sbrowserItem: ListItemView? = null
    private var chromeItem: ListItemView? = null

    val packages: MutableList<String> = ArrayList()

    override fun onClick(v: View?) {
        // A view that is not a ListItemView counts as unchecked, so both the stored flag and the
        // message become the off case; the switch state is taken as the view reports it when the
        // click arrives.
        val checked: Boolean = if (v is ListItemView) v.isSwitchChecked() else false
        // Both strings take the browser name as a format argument, which each branch below fills
        // in.
        val confirmResources = if (checked) R.string.urlScanBrowserOn else R.string.urlScanBrowserOff
        when (v?.id) {
            R.id.urlScanSbrowser -> {
                // change package status
                val packageName = SBROWSER_PACKAGE
                // Stores the new state for this package, and onStart reads it back through
                // isEnabledForPackage; the other branch does the same for CHROME_PACKAGE.
                TalvoBexManager.obtain().protectionController.scanEngine.targetBrowser.setEnabledForPackage(
                    context,
                    packageName,
                    checked
                )

                // notify status changed

                Toast.makeText(context, getString(confirmResources, getString(
                    R.string.browserNameSamsung
                )), Toast.LENGTH_SHORT).show()
            }
            R.id.urlScanChrome -> {
                // change package status
                val packageName = CHROME_PACKAGE
                TalvoBexManager.obtain().protectionController.scanEngine.targetBrowser.setEnabledForPackage(
                    context,
                    packageName,
                    checked
                )

                // notify status changed
                Toast.makeText(context, getString(confirmResources, getString(
                    R.string.browserNameChrome
                )), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragmentUrlScanBrowserList, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, so the switches reflect the stored flags on every
        // return to this screen, not only on first display.
        sbrowserItem?.let {
            val status = TalvoBexManager.obtain().protectionController.scanEngine.targetBrowser
                .isEnabledForPackage(
                    context,
                    SBROWSER_PACKAGE
                )
            sbrowserItem!!.setChecked(status)
        }
        chromeItem?.let {
            val status = TalvoBexManager.obtain().protectionController.scanEngine.targetBrowser
                .isEnabledForPackage(context, CHROME_PACKAGE)
            chromeItem!!.setChecked(status)
        }

        // Icons are looked up on every start, and Glide binds each load to its ImageView, showing
        // the default app icon until the loaded image is ready.
        val sbrowserIcon = DeviceInfo().getAppIcon(
            context,
            SBROWSER_PACKAGE
        )
        val chromeIcon = DeviceInfo().getAppIcon(
            context,
            CHROME_PACKAGE
        )
        sbrowserItem?.findViewById<ImageView>(R.id.itemIcon)?.let { iconView ->
            Glide.with(iconView)
                .load(sbrowserIcon)
                .placeholder(R.drawable.defaultAppIcon)
                .into(iconView)
        }
        chromeItem?.findViewById<ImageView>(R.id.itemIcon)?.let { iconView ->
            Glide.with(iconView)
                .load(chromeIcon)
                .placeholder(R.drawable.defaultAppIcon)
                .into(iconView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the fragment as the row listener routes taps into onClick, where the view id
        // selects the package.
        sbrowserItem = view.findViewById<ListItemView?>(R.id.urlScanSbrowser)?.apply {
            setItemClickListener(this@UrlScanBrowserListFragment)
        }
        chromeItem = view.findViewById<ListItemView?>(R.id.urlScanChrome)?.apply {
            setItemClickListener(this@UrlScanBrowserListFragment)
        }
        hostActivity().setToolbarTitle(context!!.getString(R.string.urlScanBrowserListTitle))
    }

    companion object {
        private const val SBROWSER_PACKAGE = "com.sec.android.app.sbrowser"
        private const val CHROME_PACKAGE = "com.android.chrome"
    }

    /**
     * Runs at construction, before any lifecycle callback, so packages holds SBROWSER_PACKAGE then
     * CHROME_PACKAGE from the moment the fragment exists.
     */
    init {
        packages.add(SBROWSER_PACKAGE)
        packages.add(CHROME_PACKAGE)
    }
}
