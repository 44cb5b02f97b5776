/*
 * Runs a looping image-scan animation on four ImageViews, which this placeholder view creates on
 * its first draw and adds to its ConstraintLayout parent. Each cycle starts a driver AnimatorSet.
 * When it starts, it resets every image to zero translation and full alpha, and then it slides the
 * first image diagonally down and to the left. When that set ends, ScanCycleListener starts a
 * phase set that fades the first image, slides the other three the same way and switches their
 * TransitionDrawables to the previous image's picture at once. TransitionResetListener then
 * switches the drawables back and restarts the driver set. The attach and detach callbacks pause
 * and resume the driver set and the latest phase set.
 */
package com.telsarix.v3mobilesecurity.imagescan.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telsarix.v3mobilesecurity.soda.R

/**
 * Draws nothing itself. The first draw pass builds four ImageViews and adds them to this view's parent,
 * so the parent must be a ConstraintLayout or the casts at the end of playScanAnimation throw. The
 * fourth image is added first and the first image last, so the first image is drawn on top and the
 * fourth at the bottom.
 */
class AnimationScanView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    /**
     * Secondary constructor for code and XML inflation; it passes a default style attribute of 0
     * to the primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * These four are assigned only inside playScanAnimation, so reading any of them before the
     * first draw throws UninitializedPropertyAccessException. ScanCycleListener reads
     * fourthScanImage through the view to hide and show it.
     */
    lateinit var firstScanImage: ImageView
    lateinit var secondScanImage: ImageView
    lateinit var thirdScanImage: ImageView
    lateinit var fourthScanImage: ImageView

    /**
     * Driver set of the loop. A non-null value also tells onDraw that the images and animators
     * already exist.
     */
    private var scanAnimatorSet: AnimatorSet? = null
    /**
     * Latest phase set created by ScanCycleListener. Each cycle replaces it with a new set, so
     * pause and resume reach only the most recent one.
     */
    private var scanPhaseSet: AnimatorSet? = null

    /**
     * 이미지 검색 애니메이션 적용
     */
    private fun playScanAnimation() {
        /*
        firstScanImage
         */
        firstScanImage = ImageView(context).apply {
            // The first image uses a background rather than an image drawable, so it has no
            // TransitionDrawable and its picture never changes.
            setBackgroundResource(R.drawable.icon_imgscan_interaction1)
            id = generateViewId()
            // Width and height come from the same two dimens for all four images, so the images
            // share one size and differ only by their margins.
            layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_width),
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_height)
            ).apply {
                topMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_top_margin)
                // Constraining all four sides to the parent centres the image in the parent. The
                // top and bottom margins then shift it from that centre.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_bottom_margin)
            }
        }

        /*
        secondScanImage
         */
        secondScanImage = ImageView(context).apply {
            // This drawable is replaced two lines later by the TransitionDrawable, which is what
            // the image finally shows.
            setImageDrawable(context.getDrawable(R.drawable.icon_imgscan_interaction2))
            // Layer 0 is this image's own picture and layer 1 is the previous image's picture. The
            // same pattern holds for the third image (3 then 2) and the fourth (4 then 3).
            val transitionDrawable = TransitionDrawable(
                arrayOf(
                    context.getDrawable(R.drawable.icon_imgscan_interaction2),
                    context.getDrawable(R.drawable.icon_imgscan_interaction1)
                )
            )
            setImageDrawable(transitionDrawable)
            // With cross-fade on, layer 0 fades out while layer 1 fades in, so after
            // startTransition only layer 1 is visible.
            transitionDrawable.setCrossFadeEnabled(true)
            // The ID is set before the layout params are built, but these params refer only to
            // firstScanImage.id, which was assigned when the first image was built.
            id = generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_width),
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_height)
            ).apply {
                // Constraining every side to the first image stacks this image over it. The left
                // and bottom margins then offset it from the first image.
                startToStart = firstScanImage.id
                topToTop = firstScanImage.id
                endToEnd = firstScanImage.id
                bottomToBottom = firstScanImage.id
                leftMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_left_margin1)
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_bottom_margin1)
            }
        }

        /*
        thirdScanImage
         */
        thirdScanImage = ImageView(context).apply {
            setImageDrawable(context.getDrawable(R.drawable.icon_imgscan_interaction3))
            val transitionDrawable = TransitionDrawable(
                arrayOf(
                    context.getDrawable(R.drawable.icon_imgscan_interaction3),
                    context.getDrawable(R.drawable.icon_imgscan_interaction2)
                )
            )
            setImageDrawable(transitionDrawable)
            transitionDrawable.setCrossFadeEnabled(true)
            id = generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_width),
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_height)
            ).apply {
                startToStart = firstScanImage.id
                topToTop = firstScanImage.id
                endToEnd = firstScanImage.id
                bottomToBottom = firstScanImage.id
                leftMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_left_margin2)
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_bottom_margin2)
            }
        }

        /*
            fourthScanImage
         */
        fourthScanImage = ImageView(context).apply {
            setImageDrawable(context.getDrawable(R.drawable.icon_imgscan_interaction4))
            val transitionDrawable = TransitionDrawable(
                arrayOf(
                    context.getDrawable(R.drawable.icon_imgscan_interaction4),
                    context.getDrawable(R.drawable.icon_imgscan_interaction3)
                )
            )
            setImageDrawable(transitionDrawable)
            transitionDrawable.setCrossFadeEnabled(true)
            // The fourth image stays hidden until the first phase set begins. ScanCycleListener
            // hides it again at the start of each driver run.
            visibility = GONE
            id = generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_width),
                resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_img_height)
            ).apply {
                startToStart = firstScanImage.id
                topToTop = firstScanImage.id
                endToEnd = firstScanImage.id
                bottomToBottom = firstScanImage.id
                leftMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_left_margin3)
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_scan_loading_bottom_margin3)
            }
        }


        /*
            firstSacn animator
         */
        val scanMoveDistance = resources.getDimensionPixelSize(R.dimen.imagescan_scan_loading_move_distance).toFloat()

        // The down and left animators move the image diagonally by the same distance. For example,
        // with a distance of 20 px the image ends at translationX -20 and translationY 20.
        val firstDownAnimator = ObjectAnimator.ofFloat(firstScanImage, "translationY", 0f, scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val firstLeftAnimator = ObjectAnimator.ofFloat(firstScanImage, "translationX", 0f, -scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        // These from-0-to-0 animators set no duration, so they take ObjectAnimator's default. They
        // run when the driver starts and pull the image back to its resting place after the
        // previous cycle's slide.
        val firstYAnimator = ObjectAnimator.ofFloat(firstScanImage, "translationY", 0f, 0f)
        val firstXAnimator = ObjectAnimator.ofFloat(firstScanImage, "translationX", 0f, 0f)

        /*
            secondScan animator
         */
        val secondDownAnimator = ObjectAnimator.ofFloat(secondScanImage, "translationY", scanMoveDistance).apply {
            // The down animator above has only an end value, so ObjectAnimator reads its start
            // from the view's current translationY each time it starts. The Y reset at the start
            // of the driver returns that value to 0 first.
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val secondLeftAnimator = ObjectAnimator.ofFloat(secondScanImage, "translationX", 0f, -scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val secondYAnimator = ObjectAnimator.ofFloat(secondScanImage, "translationY", 0f, 0f)
        val secondXAnimator = ObjectAnimator.ofFloat(secondScanImage, "translationX", 0f, 0f)

        /*
            thirdScan animator
         */
        val thirdDownAnimator = ObjectAnimator.ofFloat(thirdScanImage, "translationY", 0f, scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val thirdLeftAnimator = ObjectAnimator.ofFloat(thirdScanImage, "translationX", 0f, -scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val thirdYAnimator = ObjectAnimator.ofFloat(thirdScanImage, "translationY", 0f, 0f)
        val thirdXAnimator = ObjectAnimator.ofFloat(thirdScanImage, "translationX", 0f, 0f)

        /*
            fourthScan animator
         */
        val fourthDownAnimator = ObjectAnimator.ofFloat(fourthScanImage, "translationY", 0f, scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val fourthLeftAnimator = ObjectAnimator.ofFloat(fourthScanImage, "translationX", 0f, -scanMoveDistance).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val fourthYAnimator = ObjectAnimator.ofFloat(fourthScanImage, "translationY", 0f, 0f)
        val fourthXAnimator = ObjectAnimator.ofFloat(fourthScanImage, "translationX", 0f, 0f)


        // The fade takes 600 ms, twice as long as the 300 ms slides, so the phase set containing
        // it runs for 600 ms.
        val firstFadeOutAnimator = ObjectAnimator.ofFloat(firstScanImage, "alpha", 1f, 0f).apply {
            duration = 600
        }
        // Holds alpha at 1. It runs when the driver starts and makes the first image visible again
        // after the previous cycle's fade.
        val firstFadeNoneAnimator = ObjectAnimator.ofFloat(firstScanImage, "alpha", 1f, 1f)


        // This set is the loop driver. It moves the first image, then ScanCycleListener runs the
        // fade and the other moves. TransitionResetListener then restarts this same set, which
        // still holds its listener, so the cycle repeats while the view is attached.
        val animatorSet = AnimatorSet()
        // The driver set moves only the first image. The other three images move only in the phase
        // set.
        animatorSet.playTogether(firstDownAnimator, firstLeftAnimator)
        // The listener receives the driver set itself so that TransitionResetListener can restart
        // it. It receives the three TransitionDrawables so that it can switch and reset their
        // layers.
        animatorSet.addListener(
            ScanCycleListener(
                firstFadeOutAnimator,
                secondDownAnimator,
                secondLeftAnimator,
                thirdDownAnimator,
                thirdLeftAnimator,
                fourthDownAnimator,
                fourthLeftAnimator,
                this,
                secondScanImage.drawable as TransitionDrawable,
                thirdScanImage.drawable as TransitionDrawable,
                fourthScanImage.drawable as TransitionDrawable,
                animatorSet,
                firstYAnimator,
                firstXAnimator,
                firstFadeNoneAnimator,
                secondYAnimator,
                secondXAnimator,
                thirdYAnimator,
                thirdXAnimator,
                fourthYAnimator,
                fourthXAnimator
            )
        )

        // The first cycle waits 400 ms. TransitionResetListener sets 500 ms before each later
        // restart.
        animatorSet.startDelay = 400
        // Assigned before start, so any later onDraw skips playScanAnimation and the images are
        // never built twice.
        scanAnimatorSet = animatorSet
        // The set starts before the images are added to the parent. The animators hold direct
        // references to the ImageViews, so they do not depend on the views being in the parent
        // yet.
        animatorSet.start()

        (parent as ConstraintLayout).addView(fourthScanImage)
        (parent as ConstraintLayout).addView(thirdScanImage)
        (parent as ConstraintLayout).addView(secondScanImage)
        (parent as ConstraintLayout).addView(firstScanImage)

    }

    /**
     * If this view is never drawn, none of the images or animators are created.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (scanAnimatorSet == null) {
            playScanAnimation()
        }
    }

    /**
     * Resumes animations that onDetachedFromWindow paused. Before the first draw both sets are
     * null and nothing happens.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scanAnimatorSet?.resume()
        scanPhaseSet?.resume()
    }

    /**
     * Pausing keeps the loop from running while the view is off-window. A paused set does not call
     * onAnimationEnd, so the loop does not advance until it is resumed.
     */
    override fun onDetachedFromWindow() {
        scanAnimatorSet?.pause()
        scanPhaseSet?.pause()
        super.onDetachedFromWindow()
    }

    /**
     * Links the driver set to the phase set. Its start callback resets all positions, and its end
     * callback builds and starts a new phase set on every cycle.
     */
    class ScanCycleListener(
        private val firstFadeOutAnimator: ObjectAnimator,
        private val secondDownAnimator: ObjectAnimator,
        private val secondLeftAnimator: ObjectAnimator,
        private val thirdDownAnimator: ObjectAnimator,
        private val thirdLeftAnimator: ObjectAnimator,
        private val fourthDownAnimator: ObjectAnimator,
        private val fourthLeftAnimator: ObjectAnimator,
        private val view: AnimationScanView,
        private val secondTransitionDrawable: TransitionDrawable,
        private val thirdTransitionDrawable: TransitionDrawable,
        private val fourthTransitionDrawable: TransitionDrawable,
        private val animatorSet: AnimatorSet,
        private val firstYAnimator: ObjectAnimator,
        private val firstXAnimator: ObjectAnimator,
        private val firstFadeNoneAnimator: ObjectAnimator,
        private val secondYAnimator: ObjectAnimator,
        private val secondXAnimator: ObjectAnimator,
        private val thirdYAnimator: ObjectAnimator,
        private val thirdXAnimator: ObjectAnimator,
        private val fourthYAnimator: ObjectAnimator,
        private val fourthXAnimator: ObjectAnimator
    ) : Animator.AnimatorListener {
        /**
         * Runs each time the driver set starts. It hides the fourth image and starts the nine
         * reset animators, which return every translation to 0 and the first image's alpha to 1.
         */
        override fun onAnimationStart(animation: Animator?) {
            view.run {
                fourthScanImage.visibility = GONE
                firstYAnimator.start()
                firstXAnimator.start()
                firstFadeNoneAnimator.start()
                secondYAnimator.start()
                secondXAnimator.start()
                thirdYAnimator.start()
                thirdXAnimator.start()
                fourthYAnimator.start()
                fourthXAnimator.start()
            }

        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * A new AnimatorSet is built on every cycle, and the listener of each new set holds the
         * same driver set.
         */
        override fun onAnimationEnd(animation: Animator?) {
            AnimatorSet().apply {
                // play adds the fade as a node with no dependencies. playTogether adds the six
                // slides the same way, so all seven animators start together.
                play(firstFadeOutAnimator)
                playTogether(
                    secondDownAnimator,
                    secondLeftAnimator,
                    thirdDownAnimator,
                    thirdLeftAnimator,
                    fourthDownAnimator,
                    fourthLeftAnimator
                )

                // The fourth image appears only while the other three images slide.
                view.fourthScanImage.visibility = VISIBLE
                // A duration of 0 switches each TransitionDrawable at once to layer 1. For
                // example, the second image now shows interaction1, the third shows interaction2
                // and the fourth shows interaction3.
                secondTransitionDrawable.startTransition(0)
                thirdTransitionDrawable.startTransition(0)
                fourthTransitionDrawable.startTransition(0)

                addListener(
                    TransitionResetListener(
                        secondTransitionDrawable,
                        thirdTransitionDrawable,
                        fourthTransitionDrawable,
                        animatorSet,
                    )
                )

                // Storing the set lets the view's attach and detach callbacks pause or resume this
                // cycle's phase. This works through the outer class's private field.
                view.scanPhaseSet = this
                start()
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        /**
         * Closes the loop after the phase set finishes. It returns the three drawables to their
         * own pictures and restarts the driver set.
         */
        class TransitionResetListener(
            private val secondTransitionDrawable: TransitionDrawable,
            private val thirdTransitionDrawable: TransitionDrawable,
            private val fourthTransitionDrawable: TransitionDrawable,
            private val animatorSet: AnimatorSet,
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            /**
             * resetTransition puts each drawable back on layer 0 before the driver's start
             * callback moves the images back into place.
             */
            override fun onAnimationEnd(animation: Animator?) {
                secondTransitionDrawable.resetTransition()
                thirdTransitionDrawable.resetTransition()
                fourthTransitionDrawable.resetTransition()

                // This delay replaces the first cycle's 400 ms, so every cycle after the first
                // waits 500 ms before the first image moves.
                animatorSet.startDelay = 500
                animatorSet.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }
        }
    }
}
