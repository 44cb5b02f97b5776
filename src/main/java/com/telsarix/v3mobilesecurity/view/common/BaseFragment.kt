/*
 * Fragment base typed to its host BaseActivity subtype. It acts as a coroutine scope whose job is
 * created on demand and cancelled when the view is destroyed. Once its view exists it registers
 * handleBackPressed with the activity, and it reports the screen to ScreenTracker on each resume.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

open class BaseFragment<T : BaseActivity> : Fragment(), CoroutineScope {
    private var job: Job? = null
    private var activity: T? = null

    override val coroutineContext: CoroutineContext
        get() = getOrCreateJob() + Dispatchers.Main

    /**
     * The test is true when the job is null or cancelled. After onDestroyView sets it to null, the
     * next read of coroutineContext creates a new SupervisorJob.
     */
    private fun getOrCreateJob(): Job =
        if (job?.isCancelled != false) {
            SupervisorJob().also {
                job = it
            }
        } else {
            job!!
        }

    /**
     * Casts the host activity once and caches it.
     */
    fun getBaseActivity(): T {
        if (activity == null) {
            activity = super.getActivity() as T
        }
        return activity as T
    }

    open fun handleBackPressed() {
        getBaseActivity().onBackPressedCallback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
        job = null
    }

    override fun onResume() {
        super.onResume()

        ScreenTracker.trackFragment(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Registered when the view is created, so the activity records this fragment's destination
        // and calls the handler only while that destination is current.
        getBaseActivity().setOnBackPressedForFragment {
            handleBackPressed()
        }
    }

    /**
     * Returns the host activity as the context.
     */
    override fun getContext(): Context = getBaseActivity()
}
