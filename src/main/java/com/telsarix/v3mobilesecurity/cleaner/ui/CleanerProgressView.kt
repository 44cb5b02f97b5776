/*
 * Animates a progress bar from zero up to a given value on the main thread, then hides it. The
 * view inflates its own layout into itself and keeps the coroutine job of the latest animation so
 * that onDetachedFromWindow can stop an animation that is still running.
 */
package com.telsarix.v3mobilesecurity.cleaner.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CleanerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var progressBar: ProgressBar
    /**
     * Holds only the job started by the most recent animateProgress call.
     */
    private var animationJob: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cleaner_progress, this, true)
        progressBar = findViewById(R.id.cleaner_progress_bar)
    }

    /**
     * Steps one unit every 2 ms, so maxProgress 100 fills in about 200 ms and the bar hides about
     * 100 ms after that. With maxProgress 0 or below the loop never runs, so the bar stays visible
     * at 0.
     */
    fun animateProgress(maxProgress: Int) {
        progressBar.progress = 0
        progressBar.visibility = VISIBLE
        animationJob = CoroutineScope(Dispatchers.Main).launch {
            for (i in 0..<maxProgress) {
                delay(2)
                progressBar.progress = i
                // On the last step fill the bar, then hide it shortly after
                if (i == maxProgress - 1) {
                    progressBar.progress = maxProgress
                    delay(100)
                    progressBar.visibility = INVISIBLE
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling interrupts the pending delay, so the coroutine stops updating the bar once
        // the view leaves the window.
        animationJob?.cancel()
        super.onDetachedFromWindow()
    }
}
