/*
 * Shows progress toward the next redeemable point amount. onViewCreated wires the close button,
 * fetches the point manager and, only if one exists, subscribes to the app point config and sets
 * up the views. When the config arrives, subscribeBalance fills the total and description, then
 * subscribes to balance updates. Each update marks the earned points, rewrites the
 * remaining-amount text and swaps the progress bar for the point layout. Text and icons come from
 * a BridgePointConfig in the arguments, with theme-tinted defaults. Both subscriptions share one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton
import com.zenvitec.buzzresource.toBitmap
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal class BridgePointFragment : Fragment() {
    companion object {
        /**
         * Key under which the arguments bundle carries a serialized BridgePointConfig.
         */
        const val EXTRA_CONFIG = "com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG"

        @DrawableRes
        private val giftIconRes: Int = R.drawable.bzv_ic_bridge_point_gift_gray

        fun newInstance(): BridgePointFragment {
            return BridgePointFragment()
        }
    }

    /**
     * Log tag for failures of the config subscription.
     */
    private val tag = BridgePointFragment::class.java.simpleName
    /**
     * Set only by initPointManager, so its isInitialized check guards every later use.
     */
    private lateinit var pointManager: PointManager
    private val disposables = CompositeDisposable()
    /**
     * Assigned when appConfig emits; subscribeBalance reads it, so it may only run after that
     * assignment.
     */
    private lateinit var pointConfig: BuzzAdPointConfig

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bridge_point, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes both subscriptions so their callbacks stop running after the fragment is
        // destroyed.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ZenvitecButton>(R.id.bridgePointCloseButton)
                .setOnClickListener {
                    // Closes the whole hosting activity, not just this fragment.
                    activity?.finish()
                }
        initPointManager()
        // initPointManager leaves the property unset when no manager exists, and finishing the
        // activity does not stop this method, so this return keeps the rest of setup from touching
        // it.
        if (!::pointManager.isInitialized) return
        // observeOn delivers on a later main-thread pass, so setupViews has already set the
        // description that subscribeBalance formats.
        subscribePointConfig()
        setupViews()
    }

    // activated: app currency, selected: highlighted reward, otherwise: reward
    private fun createRewardStateList(rewardIcon: Drawable, highlightedRewardIcon: Drawable, appCurrencyIcon: Drawable): StateListDrawable {
        // StateListDrawable uses the first matching entry, so a view that is both activated and
        // selected shows the app currency icon; WILD_CARD last catches every other state.
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_activated), appCurrencyIcon)
            addState(intArrayOf(android.R.attr.state_selected), highlightedRewardIcon)
            addState(StateSet.WILD_CARD, rewardIcon)
        }
    }

    private fun setupViews() {
        val zenvitecTheme = ZenvitecTheme()
        val colorPrimary = zenvitecTheme.getZenvitecColorPrimary(requireContext())
        val colorPrimaryLighter = zenvitecTheme.getZenvitecColorPrimaryLighter(requireContext())

        // Config text replaces the layout text only when non-null; otherwise the layout's own text
        // stays.
        getBridgePointConfig()?.title?.apply {
            requireView().findViewById<TextView>(R.id.bridgePointTitle).text = this
        }
        getBridgePointConfig()?.description?.apply {
            requireView().findViewById<TextView>(R.id.bridgePointDescription).text = this
        }
        // Plain reward slots use the lighter primary tint and highlighted ones the full primary
        // color.
        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).applyCustomRewardIcon(
                createRewardStateList(getRewardDrawable(colorPrimaryLighter),
                        getHighlightedRewardDrawable(colorPrimary),
                        getAppCurrencyDrawable())
        )

        tintProgressBar(colorPrimary)
    }

    private fun getHighlightedRewardDrawable(@ColorInt color: Int): Drawable {
        // A configured icon is used as is; otherwise the gray gift icon is tinted, and mutate
        // keeps that tint from spreading to other users of the same resource.
        return getBridgePointConfig()?.highlightedRewardIcon?.let { loadDrawable(it) } ?: run {
            val drawable = DrawableCompat.wrap(loadDrawable(giftIconRes))
            drawable.mutate()
            DrawableCompat.setTint(drawable, color)
            drawable
        }
    }


    private fun getAppCurrencyDrawable(): Drawable {
        return getBridgePointConfig()?.appCurrencyIcon?.let { appCurrencyDrawableRes ->
            loadDrawable(appCurrencyDrawableRes)
        } ?: run {
            val zenvitecTheme = ZenvitecTheme()
            // Without a configured icon, the theme's reward icon is rasterized and scaled to a
            // square of bzv_bridge_point_icon_size pixels.
            val currencyDrawable = loadDrawable(zenvitecTheme.getZenvitecRewardIcon(requireContext()))
            val currencyBitmap = currencyDrawable.toBitmap()
            val itemSize = resources.getDimensionPixelSize(R.dimen.bzv_bridge_point_icon_size)
            BitmapDrawable(resources, Bitmap.createScaledBitmap(currencyBitmap, itemSize, itemSize, true))
        }
    }


    private fun getRewardDrawable(@ColorInt color: Int): Drawable {
        return getBridgePointConfig()?.rewardIcon?.let { loadDrawable(it) } ?: run {
            val drawable = DrawableCompat.wrap(loadDrawable(giftIconRes))
            drawable.mutate()
            DrawableCompat.setTint(drawable, color)
            drawable
        }
    }

    private fun loadDrawable(@DrawableRes resId: Int): Drawable {
        return when {
            // The two-argument getDrawable with a null theme exists from Lollipop on; older
            // versions use the one-argument form.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                resources.getDrawable(resId, null)
            }
            else -> {
                resources.getDrawable(resId)
            }
        }
    }

    private fun getBridgePointConfig(): BridgePointConfig? {
        // Read again on every call; null when arguments are missing or hold no BridgePointConfig
        // under EXTRA_CONFIG.
        return (arguments?.getSerializable(EXTRA_CONFIG) as? BridgePointConfig)
    }

    private fun getDescriptionText(): String {
        // Raw format string for the remaining amount, taken from the config or the built-in
        // description.
        val descriptionFormat = getBridgePointConfig()?.description ?:
            getString(R.string.bz_bridge_point_main_description)
        return descriptionFormat
    }

    private fun tintProgressBar(@ColorInt color: Int) {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        // Tints the spinner's indeterminate drawable with the primary color.
        val drawable = DrawableCompat.wrap(progressBar.indeterminateDrawable)
        drawable.mutate()
        DrawableCompat.setTint(drawable, color)
    }

    private fun subscribePointConfig() {
        disposables.add(pointManager.appConfig
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pointConfig = it
                    subscribeBalance()
                }, {
                    BuzzLog.e(tag, "", it)
                    activity?.finish()
                })
        )
    }

    private fun initPointManager() {
        // If the component has no point manager, the property stays uninitialized and the activity
        // is asked to finish.
        BuzzAdBenefitBase.getInstance().benefitBaseComponent.pointManager()?.let {
            pointManager = it
        } ?: run {
            activity?.finish()
        }
    }

    private fun subscribeBalance() {
        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).setTotal(requireContext(), pointConfig.minRedeemAmount)
        // Formats the description once with minRedeemAmount so the text is complete before any
        // balance arrives.
        requireView().findViewById<TextView>(R.id.bridgePointDescription).text =
            String.format(requireView().findViewById<TextView>(R.id.bridgePointDescription).text.toString(),
                pointConfig.minRedeemAmount)

        disposables.add(pointManager.balance
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // points collected towards the next redeemable amount
                    val point = it % pointConfig.minRedeemAmount
                    // With minRedeemAmount 100 and balance 250, point is 50, so 50 slots are
                    // marked and the text is formatted with 50 remaining.
                    requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(point)
                    // Formats the raw string from getDescriptionText, because the current text has
                    // already been formatted once.
                    requireView().findViewById<TextView>(R.id.bridgePointDescription).text =
                        String.format(getDescriptionText(), pointConfig.minRedeemAmount - point)

                    // The layout stays hidden behind the progress bar until the first balance
                    // arrives.
                    requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }, {
                    // On a balance error no points are marked and the progress bar is left as it
                    // is.
                    requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(0)
                }))
    }
}
