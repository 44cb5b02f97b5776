package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment
import com.zenvitec.buzzad.benefit.util.InquiryManager

internal class PopNavigator {

    fun isDeepLink(uri: Uri): Boolean {
        return uri.scheme == "buzzad" && uri.host == "benefit-pop"
    }

    fun launchUri(context: Context, uri: Uri, unitId: String, popEventSession: PopEventSession?) {
        uri.scheme?.run {
            if (uri.scheme!!.startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK lets a non-activity context, such as the application context, start the
                // viewer; assigning flags replaces any flags already set.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                return
            }
        }

        if (uri.scheme == "buzzad" && uri.host == "benefit-pop") {
            uri.path?.run {
                // Paths match exactly, so "/feed/pedometer/" with a trailing slash launches
                // nothing. The launchers throw for a non-activity context, and that exception is
                // not caught here.
                when (this) {
                    "/feed/pedometer" -> launchPedometer(context, popEventSession)
                    "/feed/potto" -> launchPotto(context, unitId, popEventSession)
                    "/feed/pedometer-history" -> launchPedometerHistory(context, popEventSession)
                }
            }
        }
    }

    /**
     * An activity is required because the screen is placed with its supportFragmentManager.
     */
    fun launchPedometer(context: Context, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException("For Pedometer, context must be activity")
        }

        val pedometerFragment: Fragment = PedometerFragment.newInstance()
        val args = Bundle()
        // The key string must match the one the fragment reads; a null session is stored as null.
        args.putParcelable(
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.EXTRA_POP_EVENT_SESSION",
            popEventSession
        )

        pedometerFragment.arguments = args
        replaceFeedFragment(context, pedometerFragment)
    }

    fun launchInquiry(context: Context, unitId: String) {
        InquiryManager.showInquiryPage(context, unitId)
    }

    fun launchPedometerHistory(context: Context, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException("For PedometerHistory, context must be activity")
        }

        val pedometerHistoryFragment: Fragment =
            PedometerHistoryFragment.newInstance()
        val args = Bundle()
        args.putParcelable(
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION",
            popEventSession
        )

        pedometerHistoryFragment.arguments = args
        replaceFeedFragment(context, pedometerHistoryFragment)
    }

    fun launchPotto(context: Context, unitId: String, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException("For potto, context must be activity")
        }

        // The cast throws if no PopConfig is returned for unitId, before any fragment is shown.
        val config: PopConfig =
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java) as PopConfig
        val pottoFragment: Fragment = PottoFragment.newInstance()
        val args = Bundle()
        args.putParcelable(
            "com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.EXTRA_POP_EVENT_SESSION",
            popEventSession
        )

        pottoFragment.arguments = args
        replaceFeedFragment(context, pottoFragment)
        // commit() only schedules the transaction, so this FEED_SHOW event is logged before the
        // fragment is actually on screen.
        PopEventTracker(unitId).trackEvent(
            PopEventTracker.EventType.FEED_SHOW,
            PopEventTracker.EventName.POTTO
        )
    }

    /**
     * Does nothing when a fragment of the same class is already in the custom content container.
     * Otherwise it pops the whole back stack and then replaces, so the landing screen becomes the
     * only back stack entry.
     */
    @Throws(IllegalAccessException::class)
    fun launchCustomFragment(context: Context, customInAppLandingInfo: CustomInAppLandingInfo) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException("For launching fragment, context must be activity")
        }

        if (!isFragmentShowing(context, customInAppLandingInfo.fragment)) {
            val customInAppLandingFragment =
                CustomInAppLandingFragment.newInstance(customInAppLandingInfo)
            clearBackStack(context)
            replaceFeedFragment(context, customInAppLandingFragment)
        }
    }

    private fun clearBackStack(context: AppCompatActivity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued, and
        // because it is queued before the replace transaction, the two still run in order.
        context.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Looks two levels deep: the fragment in feedContainer, then its child in
     * customContentContainer. It compares classes, not instances, so it returns true when the
     * shown fragment's class is the given fragment's class or a subclass of it. If either
     * container is empty, it returns false.
     */
    private fun isFragmentShowing(activity: AppCompatActivity, fragment: Fragment): Boolean {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val containerFragment = fragmentManager.findFragmentById(R.id.feedContainer) ?: return false

        val feedFragment: Fragment? =
            containerFragment.childFragmentManager.findFragmentById(R.id.customContentContainer)
        return if (feedFragment != null) {
            fragment::class.java.isAssignableFrom(feedFragment::class.java)
        } else {
            false
        }
    }

    /**
     * The same animation pair serves enter/popEnter and exit/popExit, so Back plays the mirror of
     * the forward slide. addToBackStack(null) lets Back undo the replace. commit() throws
     * IllegalStateException if called after the activity has saved its state.
     */
    private fun replaceFeedFragment(context: AppCompatActivity, feedFragment: Fragment) {
        val transaction = context.supportFragmentManager.beginTransaction()
        transaction
            .setCustomAnimations(
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right,
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right
            )
            .replace(R.id.feedContainer, feedFragment)
            .addToBackStack(null)
            .commit()
    }
}
