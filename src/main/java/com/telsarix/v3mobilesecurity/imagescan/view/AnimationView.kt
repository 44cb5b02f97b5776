/*
 * Draws nothing itself; on its first draw it builds a phone image, three check marks and an
 * inflated background inside its parent ConstraintLayout, then fades them in one after another.
 * onDraw triggers playCheckAnimation once through the played flag. That method creates the views
 * and ties the marks and background to the phone image's generated id. It then adds them all to
 * the parent and starts a chained AnimatorSet.
 */
package com.telsarix.v3mobilesecurity.imagescan.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.telsarix.v3mobilesecurity.soda.R

class AnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * Fade time for the first check mark, 600 ms. The later fades use duration, so the whole chain
     * runs 600 + 400 + 400 + 400 = 1800 ms.
     */
    private val first_duration = 600L
    private val duration = 400L
    /**
     * Set on the first onDraw so that a redraw does not add a second set of views to the parent.
     */
    private var played = false

    /**
     * Starts the animation lazily at first draw, when the view is attached and getParent is set.
     * playCheckAnimation casts that parent to ConstraintLayout, so this view must sit inside one.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!played) {
            played = true
            playCheckAnimation()
        }
    }

    /**
     * playCheckAnimation
     *
     * 휴대폰 이미지 애니메이션 처리
     * */
    fun playCheckAnimation() {
        // view 생성
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.img_phone1)
        // A generated id is needed because the check marks and background are constrained to this
        // image by id; without it their constraints would have no anchor.
        imageView.id = View.generateViewId()

        val checkView1 = ImageView(context)
        checkView1.setImageResource(R.drawable.chk_on)

        val checkView2 = ImageView(context)
        checkView2.setImageResource(R.drawable.chk_on)

        val checkView3 = ImageView(context)
        checkView3.setImageResource(R.drawable.chk_on)

        val bottomMargin = resources.getDimensionPixelOffset(R.dimen.imagescan_background_bottom_margin)
        val chkSize = resources.getDimensionPixelSize(R.dimen.imagescan_chk_image_size)
        var params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.rightToRight = ConstraintSet.PARENT_ID
        params.leftToLeft = ConstraintSet.PARENT_ID
        params.topToTop = ConstraintSet.PARENT_ID
        params.bottomToBottom = ConstraintSet.PARENT_ID
        // Centered on all four parent edges, the image is pushed upward by this bottom margin.
        params.bottomMargin = bottomMargin
        imageView.layoutParams = params

        var params_chk01 = ConstraintLayout.LayoutParams(
            chkSize, chkSize
        )
        // The first check is centered horizontally in the parent and offset downward from the
        // phone image's top.
        params_chk01.topToTop = imageView.id
        params_chk01.topMargin = resources.getDimensionPixelSize(R.dimen.imagescan_chk_image_top_top_margin)
        params_chk01.leftToLeft = ConstraintSet.PARENT_ID
        params_chk01.rightToRight = ConstraintSet.PARENT_ID
        checkView1.layoutParams = params_chk01
        // Marks start invisible; the alpha animators below take each from 0 to 1.
        checkView1.alpha = 0F

        var params_chk02 = ConstraintLayout.LayoutParams(
            chkSize, chkSize
        )
        params_chk02.topToTop = imageView.id
        // The second check hugs the phone image's right edge, inset by rightMargin; the third
        // check mirrors it on the left edge.
        params_chk02.rightToRight = imageView.id
        params_chk02.rightMargin = resources.getDimensionPixelSize(R.dimen.imagescan_chk_vertical_margin)
        params_chk02.topMargin = resources.getDimensionPixelSize(R.dimen.imagescan_chk_image_right_top_margin)
        checkView2.layoutParams = params_chk02
        checkView2.alpha = 0F

        var params_chk03 = ConstraintLayout.LayoutParams(
            chkSize, chkSize
        )
        params_chk03.topToTop = imageView.id
        params_chk03.leftToLeft = imageView.id
        params_chk03.leftMargin = resources.getDimensionPixelSize(R.dimen.imagescan_chk_vertical_margin)
        params_chk03.topMargin = resources.getDimensionPixelSize(R.dimen.iamgescan_chk_image_left_top_margin)
        checkView3.layoutParams = params_chk03
        checkView3.alpha = 0F

        val inflater = LayoutInflater.from(getContext())
        // attachToRoot is false, so the parent only shapes the inflated layout params; the view is
        // added explicitly later with the others.
        val backgroundView = inflater.inflate(R.layout.layout_imagescan_animiation_view, getParent() as ConstraintLayout, false)
        var params_bg = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params_bg.rightToRight = ConstraintSet.PARENT_ID
        params_bg.leftToLeft = ConstraintSet.PARENT_ID
        // The background's bottom is tied to the phone image's bottom, raised by the margin read
        // below.
        params_bg.bottomToBottom = imageView.id

        val bottomNavigationMargin = context.resources.getDimensionPixelSize(R.dimen.imagescan_bottom_margin)
        params_bg.bottomMargin = bottomNavigationMargin
        backgroundView.layoutParams = params_bg
        backgroundView.alpha = 0F

        val chkAnimation1 = ObjectAnimator.ofFloat(checkView1, "alpha", 0f, 1f)
        chkAnimation1.duration = first_duration

        val chkAnimation2 = ObjectAnimator.ofFloat(checkView2, "alpha", 0f, 1f)
        chkAnimation2.duration = duration

        val chkAnimation3 = ObjectAnimator.ofFloat(checkView3, "alpha", 0f, 1f)
        chkAnimation3.duration = duration

        val bgAnimition = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f)
        // Views are added in this order, so by default the background, added last, is drawn over
        // the image and the check marks.
        bgAnimition.duration = duration
        (getParent() as ConstraintLayout).addView(imageView)
        (getParent() as ConstraintLayout).addView(checkView1)
        (getParent() as ConstraintLayout).addView(checkView2)
        (getParent() as ConstraintLayout).addView(checkView3)
        (getParent() as ConstraintLayout).addView(backgroundView)

        // before() links each pair, so the fades run strictly in turn: check 1 at 0–600 ms, check
        // 2 at 600–1000, check 3 at 1000–1400, background at 1400–1800.
        val chkAnimatorSet = AnimatorSet()
        chkAnimatorSet.play(chkAnimation1).before(chkAnimation2)
        chkAnimatorSet.play(chkAnimation2).before(chkAnimation3)
        chkAnimatorSet.play(chkAnimation3).before(bgAnimition)
        chkAnimatorSet.start()
    }
}
