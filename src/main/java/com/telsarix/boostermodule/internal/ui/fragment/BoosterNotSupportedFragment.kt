/*
 * Shows the not-supported screen, on which the close button and the back press both finish the
 * host activity instead of navigating. An ad view is placed in the ad container through the facade
 * listener when one is set. A coroutine Job is created per view and cancelled with it, in the same
 * pattern as the other booster fragments.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.telsarix.boostermodule.BoosterFacade
import com.telsarix.boostermodule.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class BoosterNotSupportedFragment : BoosterBaseFragment(), CoroutineScope {

    private var scope: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        scope = Job()
        return inflater.inflate(R.layout.fragment_booster_not_supported, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.not_supported_close_button).setOnClickListener { mainActivity.finish() }

        // The listener is nullable, so with no listener set the ad container stays as inflated.
        BoosterFacade.listener?.initAdView(context, view.findViewById<FrameLayout>(R.id.ad_container), true)

        // This callback is added after the base class callback, so the dispatcher gives it
        // precedence. A back press therefore finishes the activity instead of calling
        // navigateBack.
        mainActivity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mainActivity.finish()
            }
        })
    }
}
