/*
 * Drives a list row whose content slides left under touch to reveal an action view, settle back
 * closed, or slide out for removal. onTouch tracks the finger on the content layout and, on
 * release, chooses close, open or remove. Each outcome runs a ValueAnimator whose start and end
 * callbacks move the shared state, and touches are ignored while that state is not interactive.
 * openOffset carries the opened position into the next drag, and lastOpenTime lets a delayed check
 * close a row left open. Swiping is off until setSwipeEnabled(true) is called.
 */
package app.ui.list

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.display.DeviceMemory
import app.brirenor.DensityConverter
import app.brirenor.Logger
import com.telsarix.boostermodule.R
import kotlin.math.abs
import android.annotation.SuppressLint

@SuppressLint("ClickableViewAccessibility")
class SwipeRevealViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Every state is stored. Touches are handled only while the state is interactive.
     */
    enum class State(val interactive: Boolean) {
        CLOSED(true),
        CLOSING(false),
        OPENED(true),
        OPENING(false),
        REMOVING(false)
    }

    /**
     * Adapts an Animator listener to two lambdas: the start lambda runs when the animation starts
     * and the end lambda when it ends, while cancel and repeat do nothing.
     */
    class AnimationCallbacks(
        val startCallback: () -> Unit = {},
        val endCallback: () -> Unit = {},
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            endCallback()
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            startCallback()
        }
    }

    /**
     * Thresholds are given in dp and converted once to pixels, because touch positions and
     * translations are measured in pixels.
     */
    private val dragStartThreshold =
        DensityConverter.dpToPx(view.context, 10f)
    private val closeThreshold =
        DensityConverter.dpToPx(view.context, 60f)
    private val openThreshold =
        DensityConverter.dpToPx(view.context, 160f)

    private val contentLayout: ConstraintLayout =
        view.findViewById(R.id.swipe_content)
    private var actionView: View =
        view.findViewById(R.id.swipe_action)
    private val iconView: ImageView =
        itemView.findViewById(R.id.item_icon)
    val titleView: TextView =
        itemView.findViewById(R.id.item_title)
    private val timeView: TextView =
        itemView.findViewById(R.id.item_time)
    private val stateIconView: ImageView =
        itemView.findViewById(R.id.item_state_icon)

    var onContentClick: () -> Unit = {}
    var onOpenRequest: () -> Unit = {}
    var onRemoved: () -> Unit = {}
    var label: String = ""
    var onDragThresholdChanged: (Boolean) -> Unit = {}

    val rootView: View = view

    val icon: ImageView
        get() = iconView

    private var swipeEnabled = false

    private var state = State.CLOSED

    private var touchStartX = 0f
    private var lastRawX = 0f
    private var dragOffset = 0f
    private var previousDragOffset = 0f

    /**
     * Drag origin in pixels: 0 while closed and the 80dp open width once opened, so a drag on an
     * open row continues from its revealed position.
     */
    private var openOffset = 0f
    /**
     * Holds the time of the latest animateOpen, so a delayed auto-close acts only on the open that
     * scheduled it.
     */
    private var lastOpenTime = 0L
    private var swipeStarted = false



    private fun onCloseStart() {
        actionView.visibility = View.GONE
        transitionTo(State.CLOSING)
    }

    /**
     * Resetting both offsets makes the next drag start from the closed position.
     */
    private fun onCloseEnd(end: () -> Unit) {
        openOffset = 0f
        dragOffset = 0f
        transitionTo(State.CLOSED)
        end()
    }

    private fun interpolateTranslation(
        start: Float,
        end: Int,
        animator: ValueAnimator
    ) {
        val fraction = animator.animatedValue as Float
        // Linear blend where fraction 0 gives start and 1 gives end; going from -80 to 0, a
        // fraction of 0.5 yields -40.
        contentLayout.translationX =
            start * (1f - fraction) + end * (fraction)
    }

    private fun onOpenStart() {
        transitionTo(State.OPENING)
    }

    private fun onOpenEnd() {
        actionView.visibility = View.VISIBLE
        openOffset = DensityConverter.dpToPx(rootView.context, 80f)
        transitionTo(State.OPENED)
    }

    private fun interpolateOpenTranslation(
        start: Float,
        end: Float,
        animator: ValueAnimator
    ) {
        val fraction = animator.animatedValue as Float
        contentLayout.translationX =
            start * (1f - fraction) + end * (fraction)
    }

    private fun autoCloseIfUnchanged(time: Long) {
        // Example: an open at time T schedules a check 2000ms later; if the row was opened again
        // in the meantime, lastOpenTime is newer and the row stays open.
        if (state == State.OPENED && lastOpenTime == time) {
            animateClose()
        }
    }

    private fun animateRemove() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        val prev = contentLayout.translationX
        // Sliding to minus the row width moves the content fully off the left edge.
        val end = (-rootView.width).toFloat()
        // Touches stop as the slide-out starts; the removal callback runs when it ends
        animator.addListener(AnimationCallbacks({ transitionTo(State.REMOVING) }, { onRemoveAnimationEnd() }))
        animator.addUpdateListener {
            interpolateRemoveTranslation(prev, end, it)
        }
        animator.duration = 200
        animator.start()
    }

    private fun interpolateRemoveTranslation(
        start: Float,
        end: Float,
        animator: ValueAnimator
    ) {
        val fraction = animator.animatedValue as Float
        contentLayout.translationX =
            start * (1f - fraction) + end * (fraction)
    }

    /**
     * The state stays REMOVING afterward, so the row ignores touches until an open or close
     * animation changes it.
     */
    private fun onRemoveAnimationEnd() {
        transitionTo(State.REMOVING)
        actionView.visibility = View.GONE
        onRemoved()
    }

    /**
     * Every state is recorded, so touches are blocked while an animation or removal is running.
     */
    private fun transitionTo(newState: State) {
        this.state = newState
    }

    init {
        contentLayout.setOnClickListener { onContentClicked(it) }
        actionView.setOnClickListener { onActionClicked(it) }
        contentLayout.setOnTouchListener { v, event -> onTouch(v, event) }
    }

    private fun touchBlockedMessage(): String =
        "touch block: this.state: ${state.name}"

    private fun touchEventMessage(event: MotionEvent): String =
        "event.action:  ${event.action}"

    private fun onContentClicked(view: View) {
        onContentClick()
    }

    private fun onActionClicked(view: View) {
        // Only an opened row with swiping enabled reacts: it closes first and then reports the
        // request.
        if (swipeEnabled && state == State.OPENED) {
            animateClose()
            onOpenRequest()
        }
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes every event, so the content layout's own click handling never
        // runs; taps are replayed through performClick on ACTION_UP instead.
        if (!swipeEnabled) {
            return true
        }
        if (!state.interactive) {
            Logger.debug { touchBlockedMessage() }
            return true
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                actionView.visibility = View.GONE
                touchStartX = event.rawX
                swipeStarted = false
            }
            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX
                previousDragOffset = dragOffset
                // delta grows as the finger moves left. Starting at 500px and now at 420px gives
                // 80, so with openOffset 0 the content shifts to -80. Clamping at 0 stops a drag
                // to the right from moving past the resting position.
                val delta = touchStartX - event.rawX
                val offset = openOffset + delta
                dragOffset = maxOf(offset, 0f)
                contentLayout.translationX = -dragOffset
                // The drag callback fires once per gesture, when the movement first exceeds 10dp.
                if (!swipeStarted && dragStartThreshold < abs(delta)) {
                    swipeStarted = true
                    onDragThresholdChanged(true)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (swipeStarted) {
                    swipeStarted = false
                    onDragThresholdChanged(false)
                    // previousDragOffset is the offset before the last move, so their difference
                    // times 5 adds a flick bonus, and subtracting the negative translation adds
                    // the current offset. With 1dp equal to 1px, offset 100 after 90 gives 50 +
                    // 100 = 150, which is past 60 and under 160, so the row opens.
                    val velocity = (dragOffset - previousDragOffset) * 5f
                    val relative = velocity - contentLayout.translationX
                    if (relative < closeThreshold) {
                        animateClose()
                    } else if (relative < openThreshold) {
                        animateOpen()
                    } else {
                        animateRemove()
                    }
                } else {
                    // A touch that never passed the drag threshold counts as a tap: the row closes
                    // and the click listener is invoked with a brief pressed state for feedback.
                    animateClose()
                    contentLayout.apply {
                        isPressed = true
                        invalidate()
                        performClick()
                        isPressed = false
                        invalidate()
                    }
                }
            }
            // Clears the drag flag so the earlier true callback gets its matching false, then
            // settles the row closed.
            MotionEvent.ACTION_CANCEL -> {
                if (swipeStarted) {
                    swipeStarted = false
                    onDragThresholdChanged(false)
                }
                animateClose()
            }
            else -> {
                Logger.debug { touchEventMessage(event) }
            }
        }
        return true
    }

    fun animateOpen() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addListener(AnimationCallbacks({ onOpenStart() }, { onOpenEnd() }))
        val prev = contentLayout.translationX
        val end = -DensityConverter.dpToPx(rootView.context, 80f)
        animator.addUpdateListener { interpolateOpenTranslation(prev, end, it) }
        animator.duration = 200
        animator.start()
        // The open time is captured in l so the check posted 2000ms later can tell whether a newer
        // open has replaced it.
        lastOpenTime = System.currentTimeMillis()
        val l = lastOpenTime
        rootView.postDelayed({ autoCloseIfUnchanged(l) }, 2000)
    }

    fun setTitle(name: String) {
        // Newlines become spaces, so a multi-line name is shown without line breaks.
        titleView.text = name.replace("\n", " ")
    }

    fun setStateIcon(state: Boolean) {
        val id = if (state) R.drawable.ic_checked
        else R.drawable.ic_unchecked
        stateIconView.setImageResource(id)
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setTimeText(time: Long) {
        // Zero hides the time with INVISIBLE, which keeps its layout space; any other value is
        // shown as formatted text.
        if (time == 0L) {
            timeView.visibility = View.INVISIBLE
        } else {
            timeView.visibility = View.VISIBLE
            timeView.text = DeviceMemory.formatSize(time.toFloat())
        }
    }

    fun animateClose(
        animate: Boolean = true,
        end: () -> Unit = {}
    ) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addListener(AnimationCallbacks({ onCloseStart() }, { onCloseEnd(end) }))
        val prev = contentLayout.translationX
        animator.addUpdateListener { interpolateTranslation(prev, 0, it) }
        // animate = false still runs an animator, with a 1ms duration, so the same start and end
        // callbacks reset the state and call end.
        animator.duration = if (animate) 200L else 1L
        animator.start()
    }
}
