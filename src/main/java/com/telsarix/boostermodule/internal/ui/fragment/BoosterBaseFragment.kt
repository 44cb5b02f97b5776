/*
 * Base class for the booster screens, all hosted in BoosterMainActivity. It looks up the host
 * activity once, caches it, and returns it for both the activity and the context getters. It also
 * registers a back-press callback that runs navigateBack for as long as the view exists.
 * Subclasses must call super in onViewCreated and onDestroyView so that the callback is added and
 * removed in pairs.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import com.telsarix.boostermodule.internal.ui.activity.BoosterMainActivity

internal abstract class BoosterBaseFragment : Fragment() {
    private var cachedMainActivity: BoosterMainActivity? = null

    /**
     * The result is the cast host activity, so this may only be read while the fragment is
     * attached; before that the cast fails.
     */
    override fun getContext(): Context = mainActivity

    open fun navigateBack() {
        val navController = this.findNavController()
        if (navController != null) {
            navController.navigateUp()
        }
    }

    /**
     * The result is forced non-null, so this is only valid between onCreateView and onDestroyView.
     */
    override fun getView(): View = super.getView() as View

    val mainActivity: BoosterMainActivity
        get() {
            // After the first lookup, reads come from the cache and skip the cast.
            var activity = cachedMainActivity
            if (activity == null) {
                activity = super.getActivity() as BoosterMainActivity
                cachedMainActivity = activity
            }
            return activity
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onDestroyView() {
        // Removing the callback before super stops a later back press from reaching navigateBack
        // on a fragment with no view.
        backCallback.remove()
        super.onDestroyView()
    }

    /**
     * The callback is enabled from creation, so it takes the back press as soon as it is added.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }
}
