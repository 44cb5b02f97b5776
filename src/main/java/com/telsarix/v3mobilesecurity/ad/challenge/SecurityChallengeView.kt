/*
 * Shows a blurred overlay that runs one of three challenge flows once show() finds the challenge
 * enabled, not yet completed today and available: a completion notice, a three-step countdown, or
 * a scroll-to-bottom task with a progress bar. Each flow runs as mainJob on the main dispatcher,
 * started at once when the view is attached or else by a one-shot attach listener. visibleAnimate
 * and goneAnimate suspend on a circular reveal of the blur together with an alpha fade of the
 * content group. The timer and scroll flows end with goneAnimate(true), which leads into
 * showComplete; that records completion and hides the overlay again after five seconds. cancel()
 * stops the job, drops the scroll listener and hides the view, and it runs from the close button,
 * on detach and on the host's onStop.
 */
package com.telsarix.v3mobilesecurity.ad.challenge

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.PointHomeWrapper
import com.telsarix.v3mobilesecurity.utils.VmdLogger

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur

import kotlin.coroutines.resume
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SecurityChallengeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The selected challenge, whose type Int picks the flow: 0 is the completion notice, 1 the
     * timer and 2 the scroll task.
     */
    private var type = SecurityChallengeType.SCAN

    private var pointHomeWrapper: PointHomeWrapper? = null

    /**
     * An optional blur source from show(t, parentView); when it is null, lifecycle onCreate blurs
     * the view's own parent.
     */
    private var parentView: ViewGroup? = null

    private var scrollableView: ViewGroup? = null
    /**
     * Zero means unknown, and the scroll listener then derives the range from the first child's
     * bottom minus the scrollable view's height.
     */
    private var scrollRange: Int = 0
    /**
     * Reused on every scroll event to read the visible top offset.
     */
    private var scrollableViewDrawingRect = Rect()

    /**
     * The running flow's coroutine. goneAnimate only animates while this job is active, and
     * cancel() stops it.
     */
    private var mainJob: Job? = null

    private lateinit var rootView: View
    private lateinit var progressBar: ProgressBar

    init {
        // Starts invisible so nothing appears until visibleAnimate runs.
        visibility = INVISIBLE

        with (View.inflate(context, R.layout.view_security_challenge, this)) {
            // View.inflate with a root attaches the layout and returns that root, so rootView is
            // this view itself.
            this@SecurityChallengeView.rootView = this
            
            findViewById<AppCompatImageButton>(R.id.close_button).apply {
                setOnClickListener {
                    this@SecurityChallengeView.cancel()
                }
            }
        }

        progressBar = rootView.findViewById(R.id.challenge_progress)
    }

    /**
     * Needs measured sizes, so it only gives a proper reveal after layout. The reveal is centred
     * on the blur view: when showing, the radius grows from half the height to half the width, and
     * hiding reverses this. For example, a 600x200 view shows with a radius going from 100 to 300.
     */
    private fun generateAniSet(isShow: Boolean): AnimatorSet {
        val blurView = rootView.findViewById<BlurView>(R.id.blur_view)
        val w = blurView.measuredWidth / 2
        val h = blurView.measuredHeight / 2

        val circularReveal = ViewAnimationUtils.createCircularReveal(
            blurView, w, h,
            if (isShow) h.toFloat() else w.toFloat(), if (isShow) w.toFloat() else h.toFloat()
        ).apply {
            duration = 300
        }
        val showAnimDelay = 300L
        // The content fade lasts 200 ms. When showing, it waits 300 ms so it starts after the 300
        // ms reveal; when hiding, it runs at once.
        val getAnimator = rootView.findViewById<Group>(R.id.challenge_content_group).let { group ->
            val objectAnimator = if (isShow) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
            // A Group only holds ids, so every animation frame sets alpha on each referenced view.
            objectAnimator.addUpdateListener { valueAnimator ->
                group.referencedIds.forEach { viewId ->
                    rootView.findViewById<View>(viewId).alpha = (valueAnimator.animatedValue as Float)
                }
            }
            objectAnimator.startDelay = if (isShow) showAnimDelay else 0L
            objectAnimator.duration = 200
            objectAnimator
        }

        return AnimatorSet().apply {
            playTogether(circularReveal, getAnimator)
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Does nothing when the view is detached or there is no active mainJob. Otherwise it suspends
     * until the hide animation ends. With completeFlag set it continues into showComplete(false),
     * which keeps the current overlay colour.
     */
    internal suspend fun goneAnimate(completeFlag: Boolean = false) {
        if (!isAttachedToWindow) return

        mainJob?.let { mainJob ->
            if (mainJob.isActive) {
                generateAniSet(false).apply {
                    suspendCancellableCoroutine { continuation ->
                        continuation.invokeOnCancellation {
                            // Inside apply this resolves to AnimatorSet.cancel, so cancelling the
                            // coroutine stops the animation.
                            cancel()
                        }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Set before resuming, so any following flow starts from a hidden
                                // view.
                                visibility = GONE
                                continuation.resume(Unit)
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        start()
                    }
                }
                if (completeFlag) {
                    showComplete(false)
                } else {
                    visibility = GONE
                }
            }
        }
    }

    /**
     * Records completion, turns the container into a reward tap target, shows the result for 5000
     * ms, then hides it. It calls goneAnimate without the flag, so no further completion follows.
     */
    internal suspend fun showComplete(blurAlpha: Boolean = true) {
        // Stored before any animation, so completion is kept even if the job is cancelled during
        // the display.
        type.saveComplete(context)

        rootView.let {
            it.findViewById<ViewGroup>(R.id.challenge_container).apply {
                // The dashboard only opens when the cash reward service is enabled and
                // pointHomeWrapper exists; the wrapper stays null when the context is not an
                // Activity and after onDestroy.
                setOnClickListener { view ->
                    AdUtils().let {
                        if (it.isCashRewardServiceEnabled(context)) {
                            pointHomeWrapper?.dashboardOpen()
                            VmdLogger.debug { "SecurityChallengeView, dashboardOpen requested" }
                        } else {
                            Toast.makeText(context, R.string.security_challenge_reward_unavailable, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            it.findViewById<AppCompatImageButton>(R.id.close_button).apply {
                setImageResource(R.drawable.ic_challenge_complete)
                // With clicking disabled, the close button only shows the completion icon and no
                // longer cancels.
                isClickable = false
                isFocusable = false
            }
            it.findViewById<AppCompatTextView>(R.id.challenge_message).apply {
                text = context.getString(R.string.security_challenge_complete)
            }
            progressBar.visibility = GONE

            // Only the direct completion flow, where the default is true, applies the completion
            // overlay colour.
            if (blurAlpha) {
                it.findViewById<BlurView>(R.id.blur_view).apply {
                    setOverlayColor(ContextCompat.getColor(context, R.color.security_challenge_complete_overlay))
                }
            }
        }

        visibleAnimate()
        delay(5000)
        goneAnimate()
    }

    /**
     * Resets the progress bar and registers the scroll listener, then returns after the show
     * animation. From then on the listener drives progress and the ending. If scrollableView is
     * null, only cancel() ends this flow.
     */
    internal suspend fun showScroll() {
        rootView.findViewById<AppCompatTextView>(R.id.challenge_message).apply {
            text = context.getString(R.string.security_challenge_scroll)
        }
        progressBar.apply {
            progress = 0
            visibility = VISIBLE
        }
        scrollableView?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)

        visibleAnimate()
    }

    /**
     * Shows 3, 2 and 1 with the number highlighted. The 3 is held for 2000 ms and the others for
     * 1000 ms each, 4 s in all, before goneAnimate(true) moves on to completion.
     */
    internal suspend fun showTimer() {
        progressBar.visibility = GONE
        // The first text is set before the reveal so the view appears already showing 3; the loop
        // then sets the same text again.
        var text = SpannableStringBuilder(context.getString(R.string.security_challenge_timer, 3))
        var start = text.indexOf("3")
        var end = start + 1
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.security_challenge_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        rootView.findViewById<AppCompatTextView>(R.id.challenge_message).text = text
        visibleAnimate()
        for (i in 3 downTo 1) {
            text = SpannableStringBuilder(context.getString(R.string.security_challenge_timer, i))
            // The span covers the first occurrence of the digit in the formatted string.
            start = text.indexOf(i.toString())
            end = start + i.toString().length
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.security_challenge_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            rootView.findViewById<AppCompatTextView>(R.id.challenge_message).text = text
            if (i == 3) {
                delay(2000)
            } else {
                delay(1000)
            }
        }
        goneAnimate(true)
    }

    /**
     * The whole view and each content view start at alpha 0, and the view waits 500 ms before the
     * show set runs. It then suspends until the animation ends.
     */
    private suspend fun visibleAnimate() {
        visibility = VISIBLE
        alpha = 0f

        rootView.let {
            it.findViewById<Group>(R.id.challenge_content_group).let { group ->
                group.referencedIds.forEach { viewId ->
                    it.findViewById<View>(viewId).alpha = 0f
                }
            }
        }

        delay(500)

        generateAniSet(true).apply {
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    cancel()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        continuation.resume(Unit)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })

                // The view's alpha is restored only just before start, so during the wait nothing
                // is visible and afterwards only the reveal and fade show.
                alpha = 1f

                start()
            }
        }
    }

    /**
     * Hides at once without animation. It may run several times in a row, for example from detach
     * and from the attach listener's detach callback.
     */
    fun cancel() {
        mainJob?.cancel()

        scrollableView?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)

        visibility = GONE
        VmdLogger.debug { "SecurityChallengeView, canceled" }
    }

    /**
     * One-shot: each callback removes the listener first. On attach it starts the same flow
     * dispatch as show(), and on detach it cancels.
     */
    private val attachStateChangeListener = object : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            removeOnAttachStateChangeListener(this)
            mainJob = CoroutineScope(Dispatchers.Main).launch {
                when (type.type) {
                    0 -> showComplete()
                    1 -> showTimer()
                    2 -> showScroll()
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            removeOnAttachStateChangeListener(this)
            cancel()
        }
    }

    /**
     * Registered in onAttachedToWindow. A lifecycle registry replays missed events to a new
     * observer, so onCreate still runs when the view attaches after its host was created.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)

            (parent as? ViewGroup)?.let {
                val blurView = rootView.findViewById<BlurView>(R.id.blur_view)
                (parentView ?: it).let { rootView ->
                    blurView.setupWith(rootView,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderEffectBlur() else RenderScriptBlur(
                            context
                        )
                    )
                }
                    .setFrameClearDrawable(blurView.background)
                    .setOverlayColor(ContextCompat.getColor(context, R.color.security_challenge_overlay))
                    .setBlurRadius(10f)

                // Clips the blurred content to the shape of the view's background.
                blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
                blurView.clipToOutline = true
            }

            (context as? Activity)?.let { activity ->
                pointHomeWrapper = PointHomeWrapper().apply {
                    initPointHome(activity)
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            VmdLogger.debug { "SecurityChallengeView, onStop" }

            // Leaving the foreground ends any running flow.
            cancel()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            VmdLogger.debug { "SecurityChallengeView, onDestroy" }

            (parent as? ViewGroup)?.removeView(this@SecurityChallengeView)

            pointHomeWrapper?.release()
            pointHomeWrapper = null
        }

    }

    /**
     * Progress is the visible top offset over scrollRange, times 100 and again times 100; a top of
     * 250 with a range of 1000 gives 2500. When the view cannot scroll further down, it starts
     * goneAnimate(true) as the new mainJob and unregisters itself. For any type other than scroll,
     * it only unregisters.
     */
    private val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            if (type.type == 2) {
                if (scrollRange == 0) {
                    scrollRange = (scrollableView?.getChildAt(0)?.bottom ?: 0) - (scrollableView?.height ?: 0)
                }
                // If the range is still zero or negative, progress is skipped, but the bottom
                // check below still runs.
                if (scrollRange > 0) {
                    scrollableView?.getDrawingRect(scrollableViewDrawingRect)
                    progressBar.progress = ((scrollableViewDrawingRect.top * 100f / scrollRange) * 100f).toInt()
                }

                scrollableView?.let { scrollableView ->
                    if (!scrollableView.canScrollVertically(1)) {
                        mainJob = CoroutineScope(Dispatchers.Main).launch {
                            goneAnimate(true)
                        }
                        scrollableView.viewTreeObserver?.removeOnScrollChangedListener(this)
                    }
                }
            } else {
                scrollableView?.viewTreeObserver?.removeOnScrollChangedListener(this)
            }
        }
    }

    /**
     * A preset range; leaving it at 0 makes the listener compute one.
     */
    fun setScrollRange(scrollRange: Int) {
        this.scrollRange = scrollRange
    }

    /**
     * Must be set before showScroll runs, or no scroll listener is registered.
     */
    fun setScrollableView(scrollableView: ViewGroup?) {
        this.scrollableView = scrollableView
    }

    /**
     * parentView is read only in lifecycle onCreate, so it affects the blur only if that callback
     * has not run yet.
     */
    fun show(t: SecurityChallengeType, parentView: ViewGroup?) {
        this.parentView = parentView
        show(t)
    }

    /**
     * Returns silently when the admin switch is off, today's challenge is done, or the type is
     * unavailable. The type is replaced before the availability check, so a rejected call still
     * changes it.
     */
    fun show(t: SecurityChallengeType) {
        AdUtils().let {
            if (!it.isCashRewardAdminEnabled(context)) return
            if (it.isCompletedTodayChallenge(context)) return

            type = t
            if (!type.checkAvailable(context)) return

            // When attached, the flow starts now; otherwise it waits for the one-shot attach
            // listener.
            if (isAttachedToWindow) {
                mainJob = CoroutineScope(Dispatchers.Main).launch {
                    when (type.type) {
                        0 -> showComplete()
                        1 -> showTimer()
                        2 -> showScroll()
                    }
                }
            } else {
                addOnAttachStateChangeListener(attachStateChangeListener)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach; the lifecycle registry ignores re-adding an observer it already
        // holds.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching stops the flow and its scroll listener.
        cancel()
    }
}
