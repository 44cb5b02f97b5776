/*
 * Base for the toast-style permission screens. Each one opens full screen with the toast status
 * bar color and toast animations, then closes itself after eight seconds unless it was finished
 * earlier.
 */
package com.telsarix.v3mobilesecurity.permission.toast

import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AutoFinishToastActivity : BaseActivity() {
    private var scope: CompletableJob = Job()

    // 8초 후 화면을 자동으로 닫는다.
    private fun scheduleAutoFinish() {
        // This runs on the main thread under scope, so cancelling scope in onDestroy stops a
        // pending finish for a screen that is already gone.
        CoroutineScope(Dispatchers.Main + scope).launch {
            delay(8000L)
            finish()
        }
    }

    override fun finish() {
        super.finish()

        // Both the tap and the timer paths in subclasses pass through here, so every exit uses the
        // toast animations.
        overrideEnterTransition(R.anim.toastEnter, R.anim.toastExit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideExitTransition(R.anim.toastEnter, R.anim.toastExit)

        useFullScreen = true

        scope = Job()
        setStatusBarColorRes(R.color.toastStatusBar)
        scheduleAutoFinish()
    }

    override fun onDestroy() {
        super.onDestroy()

        scope.cancel()
    }
}
