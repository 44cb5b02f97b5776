/*
 * Shows the main menu as a four-column grid, plus an ad-free offer banner whose icon and text
 * follow the device's ad-free status. onCreateView creates the coroutine job, builds the adapter,
 * routes clicks from both the grid and the banner into itemClickListener, and fills the banner.
 * refreshAdStatus later reloads alerts, adapter items and the banner. The looping spinner drawable
 * is created lazily and stopped in onStop; onDestroy removes its callback and cancels the job.
 */
package com.telsarix.v3mobilesecurity.main.fragment

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.adapter.MenuAdapter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@TrackedScreen(name = "02_00_00 MENU")
class MainMenuFragment : Fragment(), CoroutineScope {

    /**
     * Coroutines launched here run on the main thread, and under the SupervisorJob a failing child
     * does not cancel the others.
     */
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Receives every menu choice: grid items through the adapter, and MENU_ADFREE from the banner.
     * The default ignores clicks.
     */
    var itemClickListener: (MainMenuItem) -> Unit = {
        // noop
    }

    /**
     * Created once, only on API 24+, and reused across banner refreshes, so the callback is
     * registered a single time.
     */
    private var spinnerDrawable: AnimatedVectorDrawableCompat? = null
    private var adContainer: ViewGroup? = null
    private var adStatus = false

    /**
     * Restarts the drawable each time its animation ends, so the spinner loops. The restart is
     * launched in this fragment's scope and does not run once the job is cancelled.
     */
    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            launch(Dispatchers.Main) {
                (drawable as AnimatedVectorDrawable?)?.start()
            }
        }
    }

    private val adapter = MenuAdapter()

    private fun updateAdBanner() {
        // Returns without touching the banner if the fragment is not attached to an activity.
        adStatus = AdUtils().getAdStatus(activity ?: return, AdUtils.SodaAdSpotType.MAIN_BOTTOM)

        val ctx = activity ?: return
        // Each status chooses the icon, the title and whether the period line is shown.
        when (DeviceInfo().getAdFreeStatus(ctx)) {
            0 -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)?.run {
                    // API 24+ gets the animated spinner, started only if it is not already
                    // running; older versions show a static resource.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (spinnerDrawable == null) {
                            spinnerDrawable =
                                AnimatedVectorDrawableCompat.create(ctx, R.drawable.white_ic_avd)
                            spinnerDrawable?.registerAnimationCallback(animationCallback)
                        }
                        setImageDrawable(spinnerDrawable)
                        if (spinnerDrawable?.isRunning == false) {
                            spinnerDrawable?.start()
                        }
                    } else {
                        setImageResource(R.drawable.white_ic_animation)
                    }
                }
                adContainer?.findViewById<TextView>(R.id.offer_title)?.text =
                    getString(R.string.free_ad_main_btn_prepayed)
                adContainer?.findViewById<TextView>(R.id.offer_text)?.visibility = View.GONE
            }
            // Statuses 1 and 2 differ only in the title's first word, and both show the stored
            // ad-free period.
            1 -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)
                    ?.setImageResource(R.drawable.white_ic_freead)
                adContainer?.findViewById<TextView>(R.id.offer_title)?.run {
                    text = String.format(
                        Locale.getDefault(), "%s %s",
                        getString(R.string.word_before_start),
                        getString(R.string.word_free_adfree)
                    )
                }
                adContainer?.findViewById<TextView>(R.id.offer_text)?.run {
                    text = getAdFreePeriodText(ctx)
                    visibility = View.VISIBLE
                }
            }
            2 -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)
                    ?.setImageResource(R.drawable.white_ic_freead)
                adContainer?.findViewById<TextView>(R.id.offer_title)?.run {
                    text = String.format(
                        Locale.getDefault(), "%s %s",
                        getString(R.string.word_before_jayu), getString(R.string.word_free_adfree)
                    )
                }
                adContainer?.findViewById<TextView>(R.id.offer_text)?.run {
                    text = getAdFreePeriodText(ctx)
                    visibility = View.VISIBLE
                }
            }
            // Same pattern as 1 and 2 but with a different first word and no period line.
            4 -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)
                    ?.setImageResource(R.drawable.white_ic_freead)
                adContainer?.findViewById<TextView>(R.id.offer_title)?.run {
                    text = String.format(
                        Locale.getDefault(), "%s %s",
                        getString(R.string.word_jayu_nice), getString(R.string.word_free_adfree)
                    )
                }
                adContainer?.findViewById<TextView>(R.id.offer_text)?.visibility = View.GONE
            }
            3 -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)
                    ?.setImageResource(R.drawable.ic_notice_payment)
                adContainer?.findViewById<TextView>(R.id.offer_title)?.run {
                    setText(R.string.free_ad_main_btn_prepay_ended)
                }
                adContainer?.findViewById<TextView>(R.id.offer_text)?.visibility = View.GONE
            }
            else -> {
                adContainer?.findViewById<AppCompatImageView>(R.id.offer_icon)
                    ?.setImageResource(R.drawable.ic_notice_payment)
                adContainer?.findViewById<TextView>(R.id.offer_title)?.text =
                    getString(R.string.free_ad_main_btn_prepayed)
                adContainer?.findViewById<TextView>(R.id.offer_text)?.visibility = View.GONE
            }
        }
    }

    /**
     * Joins the two stored values as "start ~ end", each formatted by formatMediumDate. A missing
     * value leaves its side empty, so with neither stored the result is " ~ ". A stored value must
     * parse as a Long, or toLong throws.
     */
    private fun getAdFreePeriodText(context: Context): String {
        val stringBuilder = StringBuilder().apply {
            with(PreferenceStore) {
                // 광고제거 기간 표시
                getString(context, "prefer_adfree_starttime", null)?.also {
                    append(AppHelper().formatMediumDate(context, it.toLong()))
                }
                append(" ~ ")
                getString(context, "prefer_adfree_expiredtime", null)?.also {
                    append(AppHelper().formatMediumDate(context, it.toLong()))
                }
            }
        }
        return stringBuilder.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the loop callback so the drawable no longer calls back into this fragment.
        // Cancelling the job drops any pending restart or refresh coroutine.
        spinnerDrawable?.unregisterAnimationCallback(animationCallback)
        job.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be set before anything is launched in this scope, because job is lateinit.
        job = SupervisorJob()
        val layout = inflater.inflate(R.layout.fragment_main_menu, container, false)
        adapter.apply {
            buildMenu(AppHelper().isFlagEnabled(requireContext()))
            // Reads the fragment's property at click time, so a listener assigned after the view
            // is built still receives clicks.
            itemClickListener = { item -> this@MainMenuFragment.itemClickListener(item) }
        }
        val gridLayoutManager = GridLayoutManager(context, 4)
        // Menu items take one of the four columns; any other position spans all four, filling a
        // whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.isItemAt(position)) 1 else 4
            }
        }
        layout.findViewById<RecyclerView>(R.id.item_grid).apply {
            layoutManager = gridLayoutManager
            adapter = this@MainMenuFragment.adapter
            setHasFixedSize(false)
        }

        adContainer = layout.findViewById(R.id.adfree_container)
        // A tap on the banner is reported like a menu choice, as MENU_ADFREE.
        adContainer?.setOnClickListener {
            itemClickListener(MainMenuItem.MENU_ADFREE)
        }
        updateAdBanner()

        return layout
    }

    /**
     * Does nothing when detached. The coroutine needs the host to be a MainActivity for the badge
     * cast, and the result of refreshAlerts becomes the badge value.
     */
    fun refreshAdStatus() {
        activity?.let { fragmentActivity ->
            launch(Dispatchers.Main) {
                adapter.refreshAlerts(fragmentActivity).also {
                    (fragmentActivity as MainActivity).setNotificationBadge(it)
                }

                adapter.refreshCashRewardItem(context)
                adapter.refreshBoosterItem(context)

            }
            // Does not wait for the coroutine above, so the banner can update before the adapter
            // items do.
            updateAdBanner()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the spinner while the fragment is stopped; updateAdBanner restarts it if it is
        // not running.
        spinnerDrawable?.stop()
    }
}
