/*
 * Shows the screen for when there is nothing to act on, offering close, a link to the exception
 * list, and an ad slot. When the view is created, it queries the running apps with fixed filters.
 * If any app matches, it pops itself off the navigation stack so the previous screen shows again.
 * Both back and close finish the hosting activity instead of navigating back. Its coroutine scope
 * is tied to a Job that lives from onCreateView to onDestroyView.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import com.telsarix.boostermodule.BoosterFacade
import com.telsarix.boostermodule.Resources2
import com.telsarix.boostermodule.internal.model.AppListProvider
import com.telsarix.boostermodule.internal.model.AppListProvider.AdminFilter
import com.telsarix.boostermodule.internal.model.AppListProvider.BoostedStateFilter
import com.telsarix.boostermodule.internal.model.AppListProvider.ExceptionFilter
import com.telsarix.boostermodule.internal.model.AppListProvider.FilterFlag
import com.telsarix.boostermodule.internal.model.AppListProvider.RunningStateFilter
import com.telsarix.boostermodule.internal.model.AppListProvider.SystemAppFilter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class BoosterEmptyFragment : BoosterBaseFragment(), CoroutineScope {

    private var job: Job = Job() // Recreated in onCreateView and cancelled in onDestroyView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cancelled Job cannot start new children, so a view that is recreated after
        // onDestroyView needs a fresh one.
        job = Job()
        return inflater.inflate(Resources2.Layout2.booster_empty_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels every coroutine launched in this scope for the destroyed view.
        job.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(Resources2.Id.empty_close_button).setOnClickListener(::onCloseClick)
        view.findViewById<TextView>(Resources2.Id.empty_navigate_button).setOnClickListener(::onNavigateClick)

        // When no listener is registered, the ad container stays unfilled.
        BoosterFacade.listener?.initAdView(context, view.findViewById(Resources2.Id.ad_container), true)

        // The callback is registered against viewLifecycleOwner, so it is removed with the view.
        // While active, it replaces the default back step with finishing the activity.
        mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mainActivity.finish()
            }
        })

        // This runs directly on the calling thread during onViewCreated, not in a coroutine of
        // this scope.
        val list = AppListProvider.collectApps(
            context = context,
            filterFlag = FilterFlag.IF_OS7_UNDER_PID_ELSE_ALL,
            systemApp = SystemAppFilter.IF_OS7_ALL_ELSE_NOT,
            adminApp = AdminFilter.NOT,
            exceptions = ExceptionFilter.NOT,
            runningState = RunningStateFilter.ONLY,
            boostedState = BoostedStateFilter.CLOSABLE,
        )
        // With any such app the nav controller pops this screen; an empty list keeps this screen.
        if (list.isNotEmpty()) {
            this.findNavController()?.popBackStack()
        }
    }

    /**
     * Work launched here runs on the main thread and stops when the current job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private fun onCloseClick(view: View) {
        mainActivity.finish()
    }

    private fun onNavigateClick(view: View) {
        val navDirections = BoosterEmptyFragmentDirections.actionToExceptionList()
        // When no nav controller is found, the click does nothing.
        this.findNavController()?.run {
            navigateSafely(navDirections)
        }
    }
}
