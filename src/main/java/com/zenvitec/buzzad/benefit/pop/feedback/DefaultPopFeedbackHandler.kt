/*
 * Turns reward and potto events into on-screen messages. Each notify method formats a string
 * resource and, when canUseSnackbar is true, shows it in a long Snackbar anchored to the given
 * view through showSnackbar. Only notifyNativeAdReward falls back to a long Toast when snackbars
 * are not allowed; the other three notify methods show nothing in that case. The class is open, so
 * a subclass can override single notifications and keep the rest.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzresource.materialStyle
import com.google.android.material.snackbar.Snackbar

open class DefaultPopFeedbackHandler : PopFeedbackHandler {
    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        // The reward amount fills the resource's format argument, so a reward of 10 puts 10 into
        // the message.
        val message = context.getString(R.string.bz_pop_ad_rewarded_message, reward)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        } else {
            showToast(context, message)
        }
    }

    /**
     * If snackbars are not allowed, this shows nothing and has no Toast fallback.
     */
    override fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        val message = context.getString(R.string.bz_pop_feed_open_reward_message, reward)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    override fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean) {
        val message: String = context.getString(R.string.pop_potto_toast_draw_one_more)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    override fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean) {
        val message = context.getString(R.string.pop_potto_snackbar_success)

        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    @VisibleForTesting
    internal fun showSnackbar(context: Context, view: View, message: String) {
        // The snackbar attaches to the given view, so that view must be in a laid-out hierarchy
        // for the message to appear.
        val snackbar: Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.materialStyle(context)

        // The empty listener only adds an OK button; tapping a Snackbar action also dismisses it.
        snackbar.setAction(android.R.string.ok) { }
        snackbar.show()
    }
}
