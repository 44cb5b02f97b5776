/*
 * Pedometer preview message that shows either the points ready to claim or the steps still needed,
 * plus a countdown description, for a five-second duration.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.pedometer.model.Milestone

internal open class DefaultPopPedometerMessageView(context: Context) : PopPedometerMessageView(context) {

    private var titleView: TextView
    private var descriptionView: TextView

    override fun getMessage(): String {
        return titleView.text.toString()
    }

    /**
     * A rewardable milestone takes priority and shows its points. Otherwise, if the target is not
     * reached, the title shows the remaining steps; for example, 7000 steps against a 10000-step
     * target gives 3000. If neither case applies, the title keeps its previous text.
     */
    override fun updateView(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?, remainSeconds: Int) {
        if (rewardableMilestone != null) {
            val point = rewardableMilestone.point
            titleView.text = context.getString(R.string.pop_pedometer_preview_done, point.toString())
        } else if (targetMilestone != null && currentStep < targetMilestone.step) {
            titleView.text = context.getString(R.string.pop_pedometer_preview_todo, (targetMilestone.step - currentStep).toString())
        }
        descriptionView.text = context.getString(R.string.bz_pop_message_view_description, remainSeconds)
    }

    override fun getDurationInSeconds(): Int {
        return 5
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_custom_pedometer_preview_message, this)

        titleView = findViewById(R.id.textTitle)
        descriptionView = findViewById(R.id.textDescription)
    }
}
