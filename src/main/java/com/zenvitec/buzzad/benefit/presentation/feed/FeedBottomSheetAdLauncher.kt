/*
 * Wraps another Launcher so that ads whose revenue type counts as an action type open in a bottom
 * sheet instead. The sheet is started with the nested provider class and a Bundle carrying the
 * ad's URI and the configured banner unit ID. The provider builds a FeedBottomSheetAdFragment from
 * that Bundle. Everything else, including launches with no ad, passes unchanged to the wrapped
 * launcher.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class FeedBottomSheetAdLauncher(
    private val defaultLauncher: Launcher,
    private val bottomSheetUnitId: String?,
): Launcher {
    override fun launch(context: Context, launchInfo: LaunchInfo) {
        // The shorter overloads forward with a null listener and null interfaces, so all routing
        // happens in the four-argument version.
        launch(context, launchInfo, null)
    }

    override fun launch(context: Context, launchInfo: LaunchInfo, listener: Launcher.LauncherEventListener?) {
        launch(context, launchInfo, listener, null)
    }

    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?
    ) {
        // Action-type ads open in a bottom sheet; all others go to the default launcher
        if (launchInfo.ad?.let { AdRevenueType.isActionType(it.revenueType) } == true) {
            // On this path the listener and JavaScript interfaces are not used.
            ZenvitecBottomSheet.startActivity(
                context,
                FeedBottomSheetAdLauncher.FeedBottomSheetFragmentProvider::class.java,
                Bundle().apply {
                    putString(FeedBottomSheetFragmentProvider.KEY_URL, launchInfo.uri.toString())
                    // A null bottomSheetUnitId is stored as null, so the fragment gets no unit ID
                    // and never loads a banner.
                    putString(FeedBottomSheetFragmentProvider.KEY_UNIT_ID, bottomSheetUnitId)
                }
            )
        } else {
            defaultLauncher.launch(context, launchInfo, listener, javascriptInterfaces)
        }
    }

    /**
     * Passed to the bottom sheet as a class rather than an instance, so it holds no state and
     * reads all its input from the Bundle.
     */
    class FeedBottomSheetFragmentProvider: ZenvitecBottomSheetFragmentProvider {
        override fun getFragment(context: Context, bundle: Bundle?): Fragment {
            return FeedBottomSheetAdFragment().apply {
                bundle?.let {
                    // Both setters run before the fragment is added, so they only store their
                    // values and loading waits for onViewCreated. A null bundle yields a fragment
                    // with nothing to show.
                    setUnitId(it.getString(KEY_UNIT_ID))
                    setUrl(it.getString(KEY_URL))
                }
            }
        }
        
        companion object {
            const val KEY_URL = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragmentProvider.KEY_URL"
            const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragmentProvider.KEY_UNIT_ID"
        }
    }
}
