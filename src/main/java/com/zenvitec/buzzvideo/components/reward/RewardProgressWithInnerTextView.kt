/*
 * Inflates a reward layout holding a progress bar, a remaining-time label and a check icon, and
 * attaches it to the given container when constructed. Callers set each part's values directly,
 * because nothing here reads the store. show and hide switch the whole view between VISIBLE and
 * GONE. Each inner part toggles between VISIBLE and INVISIBLE instead, so a hidden part keeps its
 * space in the layout.
 */
package com.zenvitec.buzzvideo.components.reward

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiView
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.Store

class RewardProgressWithInnerTextView<T : BuzzVideoAppStateContainer>(container: ViewGroup, store: Store<T>) : UiView(container) {
    /**
     * Inflated with attachToRoot false, so the addView call in init is the only place the view
     * joins the container.
     */
    private val uiView = LayoutInflater.from(container.context).inflate(R.layout.reward_progress_with_inner_text, container, false)
    private val progressBar = uiView.findViewById<ProgressBar>(R.id.rewardProgress)
    private val leftTimeView = uiView.findViewById<TextView>(R.id.rewardProgressLeftTime)
    private val rewardedCheckView = uiView.findViewById<ImageView>(R.id.rewardProgressCheck)
    private val uiViewId: Int

    init {
        container.addView(uiView)
        // The id is captured once, after the view has been attached
        uiViewId = uiView.id
    }

    override val containerId: Int
        get() = uiViewId

    override fun hide() {
        uiView.visibility = View.GONE
    }

    /**
     * INVISIBLE rather than GONE, so the label still takes up its layout space while hidden.
     */
    fun hideLeftTime() {
        leftTimeView.visibility = View.INVISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.INVISIBLE
    }

    fun hideRewardedCheck() {
        rewardedCheckView.visibility = View.INVISIBLE
    }

    fun setLeftTime(text: String) {
        leftTimeView.text = text
    }

    fun setLeftTimeBackgroundResource(@DrawableRes resId: Int) {
        leftTimeView.setBackgroundResource(resId)
    }

    /**
     * The size is read as scale-independent pixels and follows the user's font scale. For example,
     * 12f gives 12sp.
     */
    fun setLeftTimeTextSize(sizeInSp: Float) {
        leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp)
    }

    /**
     * Progress is measured against this maximum. With max 30 and progress 15, the bar is half
     * filled, and ProgressBar clamps progress to the range 0 to max.
     */
    fun setMaxInProgress(max: Int) {
        progressBar.max = max
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    override fun show() {
        uiView.visibility = View.VISIBLE
    }

    fun showLeftTime() {
        leftTimeView.visibility = View.VISIBLE
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun showRewardedCheck() {
        rewardedCheckView.visibility = View.VISIBLE
    }
}
