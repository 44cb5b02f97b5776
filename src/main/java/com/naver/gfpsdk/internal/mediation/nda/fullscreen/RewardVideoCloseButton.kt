/*
 * Shows a countdown label for a reward video and later animates it into a reward label with a
 * close icon. The caller feeds updateCountdown with elapsed milliseconds. Until the rewardable
 * point (less a 50 ms lead), it writes the remaining whole seconds into the count text, colored by
 * a span. At that point it starts a one-time AnimatorSet. The set fades the count out and fades in
 * the reward text and icon. It also widens the count view and picks which click listener the icon
 * uses. fadeFraction is shared state between the animator and updateCountText, so the count span
 * fades in step with the text color. A non-null animatorSet stops any further countdown updates.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import com.naver.gfpsdk.mediation.nda.R
import java.text.MessageFormat
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

internal class RewardVideoCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Switches to the reward state 50 ms early, so a tick landing just before the target still
         * triggers the transition.
         */
        private const val LEAD_TIME_MS = 50L
    }

    private val countTextView: TextView
    private val rewardTextView: TextView

    @VisibleForTesting
    val closeIconView: ImageView

    private var rewardClickListener: OnClickListener? = null
    private var iconClickListener: OnClickListener? = null

    private var animatorSet: AnimatorSet? = null
    private val accelerateInterpolator = AccelerateInterpolator(1.3f)

    private val countTextFormat: String

    /**
     * Alpha multiplier for the count colors: 1 is fully opaque, 0 is invisible; the fade-out
     * animator drives it down to 0.
     */
    private var fadeFraction = 1f

    private val counterColor = ResourcesCompat.getColor(
        resources,
        R.color.gfp__ad__reward_video_close_counter,
        null
    )

    private val rewardTextColor = ResourcesCompat.getColor(
        resources,
        R.color.gfp__ad__reward_video_button_text,
        null
    )

    init {
        countTextFormat = resources.getString(R.string.gfp__ad__reward_video_count_text)
        View.inflate(context, R.layout.gfp__ad__reward_video_close_button, this)
        countTextView = findViewById(R.id.gfp__ad__reward_video_close_count_text_button)
        rewardTextView = findViewById(R.id.gfp__ad__reward_video_close_reward_text_button)
        closeIconView = findViewById(R.id.gfp__ad__reward_video_close_icon)

        // Clears any click handling on the two text views; only the icon receives listeners.
        countTextView.setOnClickListener(null)
        rewardTextView.setOnClickListener(null)
    }

    /**
     * Treats the reward text as current only when its alpha is exactly 1, so a mid-fade value
     * still reports the count text.
     */
    fun getCurrentText(): String = if (rewardTextView.alpha == 1f) {
        rewardTextView.text
    } else {
        countTextView.text
    }.toString()

    /**
     * Jumps straight to the end state of the transition without animating. Setting fadeFraction to
     * 0 before updateCountAndIcon makes the redrawn count span fully transparent as well.
     */
    fun resetToRewardState() {
        rewardTextView.alpha = 1f
        fadeFraction = 0f
        countTextView.setTextColor(scaleColorAlpha(rewardTextColor, fadeFraction))
        updateCountAndIcon(true, 1)
        countTextView.width = rewardTextView.width
        countTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    @ColorInt
    @VisibleForTesting
    fun scaleColorAlpha(@ColorInt color: Int, fraction: Float): Int {
        // Keeps RGB and scales only the alpha channel, for example alpha 255 with fraction 0.5
        // gives 127.5, rounded to 128.
        return color.run {
            val a = (Color.alpha(this) * fraction).roundToInt()
            val r = Color.red(this)
            val g = Color.green(this)
            val b = Color.blue(this)

            Color.argb(a, r, g, b)
        }
    }

    fun setRewardClickListener(clickListener: OnClickListener) {
        this.rewardClickListener = clickListener
    }

    fun updateCountText(count: Long) {
        val countString = count.toString()

        // The count is passed as a String, so MessageFormat inserts it without locale grouping and
        // indexOf below can find it verbatim.
        val originalMessage: String = MessageFormat.format(countTextFormat, countString)

        val start: Int = originalMessage.indexOf(countString)

        // If the formatted text does not contain the number, the view keeps its previous text.
        if (start > -1) {
            val spannedText = SpannableString(originalMessage)
            spannedText.setSpan(
                ForegroundColorSpan(
                    scaleColorAlpha(
                        counterColor,
                        fadeFraction
                    )
                ),
                start,
                start + countString.length,
                0
            )
            val spannableStringBuilder = SpannableStringBuilder().append(spannedText)
            countTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    fun updateCountdown(
        currentCountMillis: Long,
        initialCountDownMillis: Long,
        rewardableMillis: Long = 0,
        isCountFadeAnimationEnabled: Boolean
    ) {
        // Counts down to the rewardable time only when it falls strictly between 1 and the initial
        // duration; otherwise the initial duration is used.
        val baseCountDownMillis =
            if (rewardableMillis in 1 until initialCountDownMillis) {
                rewardableMillis
            } else {
                initialCountDownMillis
            }

        // Returns once a transition exists, so countdown ticks cannot overwrite the animating or
        // finished reward state.
        if (baseCountDownMillis <= 0 || animatorSet != null) {
            return
        }

        // Example: initial 5000, rewardable 3000. At 2960 elapsed, 3000 - 50 = 2950 <= 2960, so
        // the transition starts. At 1200 elapsed, nothing matches, so the count is recalculated.
        val showRewardable =
            (rewardableMillis > 0 && (rewardableMillis - LEAD_TIME_MS <= currentCountMillis)) ||
                (initialCountDownMillis - LEAD_TIME_MS <= currentCountMillis)

        if (showRewardable) {
            startTransition(
                shouldShowCountDown = false,
                isCountFadeAnimationEnabled = isCountFadeAnimationEnabled
            )
        } else if (currentCountMillis in 1 until initialCountDownMillis) {
            // Example: 3000 - 1200 = 1800 ms, so ceil(1.8) gives 2. The floor of 1 ms keeps the
            // count at 1 or more.
            val countInMillis = baseCountDownMillis - currentCountMillis
            val count = ceil((countInMillis.coerceAtLeast(1L) / 1000.0)).toLong()

            updateCountText(count)
        }
    }

    fun updateCountAndIcon(showIcon: Boolean, count: Long?) {
        // A null count is drawn as 0.
        updateCountText(count ?: 0)
        if (showIcon) {
            closeIconView.visibility = VISIBLE
            closeIconView.alpha = 1f
            // The right padding differs with and without the icon so the text clears the icon when
            // it is shown.
            countTextView.setPadding(
                countTextView.paddingLeft,
                countTextView.paddingTop,
                context.resources.getDimensionPixelSize(
                    R.dimen.gfp__ad__reward_video_close_button_text_right_padding_for_image
                ),
                countTextView.paddingBottom
            )
        } else {
            closeIconView.visibility = GONE
            countTextView.setPadding(
                countTextView.paddingLeft,
                countTextView.paddingTop,
                context.resources.getDimensionPixelSize(
                    R.dimen.gfp__ad__reward_video_close_button_text_right_padding
                ),
                countTextView.paddingBottom
            )
        }
    }

    fun setIconClickListener(clickListener: OnClickListener) {
        // Takes effect now and is also saved, because the transition reassigns the icon's listener
        // when it starts.
        closeIconView.setOnClickListener(clickListener)
        this.iconClickListener = clickListener
    }

    fun startTransition(shouldShowCountDown: Boolean, isCountFadeAnimationEnabled: Boolean) {
        // The set is built only once, using the icon visibility at that moment; later calls
        // restart the same set with its original arguments.
        if (animatorSet == null) {
            val isCloseIconVisible = closeIconView.visibility == VISIBLE
            animatorSet =
                createTransitionAnimator(
                    shouldShowCountDown,
                    isCloseIconVisible,
                    isCountFadeAnimationEnabled
                )
        }

        animatorSet?.start()
    }

    @VisibleForTesting
    fun createTransitionAnimator(
        shouldShowCountDown: Boolean,
        isCloseIconVisible: Boolean,
        isCountFadeAnimationEnabled: Boolean
    ): AnimatorSet {
        // Runs 0 to 150 ms: drives fadeFraction from 1 to 0 and redraws the count as 1 so the span
        // color follows.
        val fadeOutAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    fadeFraction = 1f - (it.animatedValue as Float)
                    countTextView.setTextColor(scaleColorAlpha(rewardTextColor, fadeFraction))
                    updateCountText(1)
                }
                duration = 150
            }

        // Runs from 150 ms to 500 ms after the fade-out ends.
        val fadeInAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    val alpha = it.animatedValue as Float
                    rewardTextView.alpha = alpha
                    // Fade the icon in only when it was not already shown.
                    if (!isCloseIconVisible) {
                        closeIconView.alpha = alpha
                    }
                }
                duration = 350
                startDelay = 150
            }

        val countTextViewAnimator =
            ValueAnimator.ofInt(countTextView.width, rewardTextView.width).apply {
                addUpdateListener {
                    val newValue = it.animatedValue as Int

                    countTextView.width = newValue
                }
                duration = 350
                startDelay = 150
            }

        return AnimatorSet().apply {
            playTogether(
                fadeOutAnimator,
                fadeInAnimator,
                countTextViewAnimator
            )
            // The interpolator set on the AnimatorSet applies to each of the three child
            // animators.
            interpolator = accelerateInterpolator
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        closeIconView.visibility = VISIBLE
                        countTextView.isHorizontalFadingEdgeEnabled = true
                        countTextView.setFadingEdgeLength(20)
                        // With the fade animation enabled and no countdown requested, the icon
                        // acts as the reward click. Otherwise it uses the saved icon listener,
                        // which may be null.
                        if (isCountFadeAnimationEnabled && !shouldShowCountDown) {
                            closeIconView.setOnClickListener(rewardClickListener)
                        } else {
                            closeIconView.setOnClickListener(iconClickListener)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        countTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // On cancel, snaps to the final visible state so the view is not left half
                        // faded.
                        rewardTextView.alpha = 1f
                        closeIconView.alpha = 1f
                        countTextView.width = rewardTextView.width
                        countTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }
            )
        }
    }
}
