/*
 * Shows the outcome of a boost, and its confirm button and back press follow one exit path. If the
 * host activity's close type is USER_CLOSE, the screen navigates up; in every other case the
 * activity finishes. The close type is cleared either way. The facade listener, when present,
 * supplies an ad view and a security challenge view, and the challenge is shown once per fragment
 * instance in onStart.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.items.OperationResult
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import com.telsarix.boostermodule.BoosterFacade
import com.telsarix.boostermodule.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class BoosterResultFragment : BoosterBaseFragment(), CoroutineScope {

    private var scope: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        scope = Job()
        return inflater.inflate(R.layout.fragment_booster_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    /**
     * The close type is cleared on both branches before the exit, so a later return to this screen
     * does not reuse it.
     */
    private fun handleResultAction() {
        when (mainActivity.closeType) {
            OperationResult.USER_CLOSE -> {
                mainActivity.clearCloseType()
                this.findNavController()?.navigateUp()
            }
            else -> {
                mainActivity.clearCloseType()
                mainActivity.finish()
            }
        }
    }

    /**
     * Kept on the instance rather than the view, so restarting the fragment does not show the
     * challenge again.
     */
    private var challengeShown = false
    override fun onStart() {
        super.onStart()
        if (false == challengeShown) {
            challengeShown = true
            BoosterFacade.listener?.showSecurityChallengeView(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.result_confirm_button).setOnClickListener {
            handleResultAction()
        }

        // the count is only shown below Android O
        val retryCount = mainActivity.retryCount
        val textMaybeReduce: TextView = view.findViewById(R.id.result_title_text)
        val textUpdateTime: TextView = view.findViewById(R.id.result_description_text)
        // The count text also needs a nonzero retryCount. For example, with SDK 24 and retryCount
        // 3, the title becomes the count format filled with 3; with retryCount 0, or SDK 26 or
        // higher, the plain title and description are used.
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT && 0 != retryCount) {
            val format = getString(R.string.result_title_with_count)
            val text = String.format(format, retryCount)
            textMaybeReduce.text = text
            textUpdateTime.text = getString(R.string.result_description_with_count)
        } else {
            textMaybeReduce.text = getString(R.string.result_title)
            textUpdateTime.text = getString(R.string.result_description)
        }

        BoosterFacade.listener?.initAdView(context, view.findViewById<FrameLayout>(R.id.ad_container), true)
        BoosterFacade.listener?.initSecurityChallengeView(activity, view.findViewById<FrameLayout>(R.id.security_challenge_container), null)
    }

    /**
     * Routes the base class back callback through the same decision as the confirm button.
     */
    override fun navigateBack() {
        handleResultAction()
    }
}
