/*
 * Shows the outcome of a cleaning run. It reads the type code and size string through the progress
 * screen's argument class, writes them into a formatted summary line, and places an ad banner.
 * Creating the view also clears the app's ready flag and schedules a cleaner alarm. Both buttons
 * and the back key pop the back stack rather than push new screens, so they only work when the
 * target destination is already on the stack.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.navigation.NavArgsLazy
import app.ui.binding.CleanResultBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver
import com.telsarix.v3mobilesecurity.utils.findNavController

@TrackedScreen(name = "08_01_00 CLEANER_RESULT")
class CleanerResultFragment : CleanerFragment() {

    private lateinit var binding : CleanResultBinding2
    private var cleanType : ItemType = ItemType.TYPE_DOWNLOAD
    private var totalSizeText : String = "0 B"

    private var adModule : SodaAdModuleImpl? = null

    private fun navigateBack(fragment: CleanerResultFragment, view: View) {
        // Passing false keeps cleanerMainFragment itself on the stack; if it is not on the stack,
        // popBackStack returns false and nothing changes.
        fragment.findNavController()?.popBackStack(R.id.cleanerMainFragment, false)
    }

    private fun navigateToTypeDetail(fragment: CleanerResultFragment, view: View) {
        // Types and destination ids do not share names (TYPE_LARGE pops to cleanerCacheFragment,
        // TYPE_OLD to cleanerAppFragment). Because this when has no else branch, every new
        // ItemType value must be added here.
        val destinationId = when (fragment.cleanType) {
            ItemType.TYPE_APK -> R.id.cleanerApkFragment
            ItemType.TYPE_LARGE -> R.id.cleanerCacheFragment
            ItemType.TYPE_OLD -> R.id.cleanerAppFragment
            ItemType.TYPE_SCREEN -> R.id.cleanerDuplicateFragment
            ItemType.TYPE_SIMILAR_IMAGE -> R.id.cleanerImageFragment
            ItemType.TYPE_DOWNLOAD -> R.id.cleanerDownloadFragment
        }
        fragment.findNavController()?.popBackStack(destinationId, false)
    }

    override fun handleBackPressed() {
        findNavController()?.popBackStack(R.id.cleanerMainFragment, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        V3MobileSecurityApp.getApp().ready = false
        activity?.let { FeatureAlarmReceiver.schedulePrivacyCleanerAlarm(it) }
        return inflater.inflate(R.layout.cleanResult2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CleanResultBinding2.bind(view)

        // The arguments are resolved on first access of args; a fragment without an arguments
        // Bundle throws IllegalStateException at that point.
        val args: CleanerProgressFragmentArgs by NavArgsLazy(CleanerProgressFragmentArgs::class) {
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }
        cleanType = ItemType.fromCode(args.paramType)
        totalSizeText = args.totalSize

        view.findViewById<Button>(R.id.okButton).setOnClickListener { fragment -> navigateBack(this, fragment) }

        view.findViewById<Button>(R.id.cleanAgainButton).setOnClickListener { fragment -> navigateToTypeDetail(this, fragment) }

        // ad banner
        adModule = SodaAdModuleImpl(AdUtils.SodaAdSpotType.PRIVATE_CLEANER, null).also {
            it.initAdView(context, view.findViewById<FrameLayout>(R.id.layoutAdContainer), true)
        }

        // TYPE_OLD yields null, so for that type the size text keeps whatever the layout set. The
        // else branch covers TYPE_DOWNLOAD, the only value left over from the exhaustive when
        // above.
        var cleanTypeStr : String? = when (cleanType) {
            ItemType.TYPE_APK -> getString(R.string.apkLabel)
            ItemType.TYPE_LARGE -> getString(R.string.largeLabel)
            ItemType.TYPE_OLD -> null
            ItemType.TYPE_SCREEN -> getString(R.string.screenLabel)
            ItemType.TYPE_SIMILAR_IMAGE -> getString(R.string.similarImageLabel)
            else -> getString(R.string.downloadLabel)
        }

        cleanTypeStr?.let {
            // The size goes into the format string first and the label second. For example, a
            // totalSize of "12 MB" with TYPE_APK fills the string with "12 MB" and then the
            // apkLabel text.
            binding.sizeText.text = String.format(getString(R.string.sizeFormat).toString(), totalSizeText, cleanTypeStr)
        }
    }
}
