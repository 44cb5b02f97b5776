/*
 * Shows one pedometer milestone as one of three panels: a progress ring toward the milestone's
 * step target with the target number, a reward-available view with the reward icon and a success
 * label, or a completed panel. Setting milestone recomputes the target and the panel, while
 * setting count also re-runs the panel update and sets the ring's value. Every update goes through
 * updateProgressViews, which derives the state from the milestone's reached and rewarded flags and
 * hands it to updateStateViews to toggle visibility and record the state. The style setters only
 * restyle child views, so they rely on the layout inflated in init.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.pedometer.model.Milestone
import kotlin.jvm.JvmOverloads

class PedometerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    enum class ProgressState {
        IN_PROGRESS,
        REWARD_AVAILABLE,
        COMPLETED,
    }

    /**
     * Holds the panel last chosen by updateStateViews; writing it directly changes no view.
     */
    var state: ProgressState = ProgressState.IN_PROGRESS

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.let {
            it.inflate(R.layout.benefit_pop_pedometer_progress_view, this)
        }

        // This runs before the milestone and count initializers below, so it reads their JVM
        // defaults, null and 0. These equal the declared start values, so the view starts on the
        // in-progress panel.
        updateProgressViews()
    }

    var milestone: Milestone? = null
        set(value) {
            field = value

            // A null milestone gives a target of 0, and assigning maxCount refreshes the target
            // text and the ring range through its setter.
            this.maxCount = value?.step?.toInt() ?: 0

            updateProgressViews()
        }

    private var maxCount: Int = 0
        set(value) {
            field = value

            updateMaxProgressText()
        }

    var count: Int = 0
        set(value) {
            field = value

            updateProgressViews()
        }

    private fun updateMaxProgressText() {
        val textView = findViewById<TextView>(R.id.textMaxProgress)
        textView.text = "$maxCount"

        // The ring range is reset here whenever the target changes, separately from the progress
        // value set in updateProgressViews.
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgressSettings(0, maxCount)
    }

    private fun updateProgressViews() {
        // Reached and rewarded gives COMPLETED, reached but not rewarded gives REWARD_AVAILABLE,
        // and anything else, including a null milestone, gives IN_PROGRESS.
        if (milestone != null && milestone?.reached == true) {
            if (milestone?.rewarded == true) {
                // Unlike the other two branches, this one leaves the target text and reward icon
                // visibilities as they were.
                updateStateViews(ProgressState.COMPLETED)
            } else {
                findViewById<TextView>(R.id.textMaxProgress).visibility = View.GONE
                findViewById<RewardIconView>(R.id.imageViewPointAvailable).visibility = View.VISIBLE
                updateStateViews(ProgressState.REWARD_AVAILABLE)
            }
        } else {
            findViewById<TextView>(R.id.textMaxProgress).visibility = View.VISIBLE
            findViewById<RewardIconView>(R.id.imageViewPointAvailable).visibility = View.GONE
            updateStateViews(ProgressState.IN_PROGRESS)
        }
        // The ring value is set for every state, even when the completed panel hides
        // layoutCircleProgressView.
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgress(count)
    }

    private fun updateStateViews(state: ProgressState) {
        val todoText = "+${milestone?.point ?: 0} ${context.getString(R.string.pop_pedometer_milestone_todo)}"
        val successText = "+${milestone?.point ?: 0} ${context.getString(R.string.pop_pedometer_milestone_success)}"
        findViewById<TextView>(R.id.textInProgress).text = todoText
        findViewById<TextView>(R.id.textRewardAvailable).text = successText
        when (state) {
            ProgressState.COMPLETED -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = View.GONE
                findViewById<TextView>(R.id.textCompleted).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textInProgress).visibility = View.GONE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = View.GONE
            }
            ProgressState.REWARD_AVAILABLE -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textCompleted).visibility = View.GONE
                findViewById<TextView>(R.id.textInProgress).visibility = View.GONE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = View.VISIBLE
            }
            ProgressState.IN_PROGRESS -> {
                findViewById<RelativeLayout>(R.id.layoutCompleted).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layoutCircleProgressView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textCompleted).visibility = View.GONE
                findViewById<TextView>(R.id.textInProgress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textRewardAvailable).visibility = View.GONE
            }
            else -> {}
        }
        this.state = state
    }

    fun setMilestoneRewardIcon(
        @DrawableRes milestoneRewardIcon: Int,
    ) {
        // This icon is made visible only in the reward-available state.
        findViewById<RewardIconView>(R.id.imageViewPointAvailable).setImageResource(milestoneRewardIcon)
    }

    fun setProgressColor(
        @ColorInt colorProgress: Int,
        @ColorInt colorProgressGuide: Int,
    ) {
        findViewById<BuzzCircleProgressView>(R.id.circleProgressView).setProgressColor(colorProgress, colorProgressGuide)
    }

    fun setRewardAvailableBackground(
        @DrawableRes rewardAvailableBackground: Int,
    ) {
        // Styles the label that only the reward-available state shows.
        findViewById<TextView>(R.id.textRewardAvailable).setBackgroundResource(rewardAvailableBackground)
    }

    fun setRewardAvailableTextColor(
        @ColorInt colorRewardAvailableText: Int,
    ) {
        findViewById<TextView>(R.id.textRewardAvailable).setTextColor(colorRewardAvailableText)
    }
}
