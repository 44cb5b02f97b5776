package com.telsarix.boostermodule.internal.ui.cover

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.boostermodule.internal.ui.view.ArcProgressView
import android.annotation.SuppressLint
import app.brirenor.DensityConverter

internal class BoosterCoverPinView @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
	private val pinFrame: FrameLayout
	private val progressView: ArcProgressView

	private var pinRate = 0F

	private var animator: ValueAnimator? = null

	init {
		View.inflate(context, com.telsarix.boostermodule.R.layout.booster_cover_pin_view, this)

		pinFrame = this.findViewById(com.telsarix.boostermodule.R.id.pin_frame)
		progressView = this.findViewById(com.telsarix.boostermodule.R.id.pin_progress)

		progressView.arcWidth = DensityConverter.dpToPx(context, 6F).toInt()
		// Alpha 255 * 0.15 = 38 (0x26) over white, giving 0x26FFFFFF as a faint track behind the
		// white progress.
		val backgroundColor = (255F * 0.15F).toInt() and 255 shl 24 or 0xFFFFFF
		progressView.setColors(backgroundColor, Color.WHITE)

		setPinRate(0F)
	}

	private fun setPinRate(rate: Float) {
		progressView.setMainProgress(rate)

		// Rate 0 points the pin at 225° and rate 1 at 495°, a 270° sweep that matches the arc;
		// rate 0.5 gives 360°.
		pinFrame.rotation = 225F + (270F * rate)
	}

	@SuppressLint("SetTextI18n")
	fun animateToRate(max: Int, current: Int) {
		val area = max.toFloat()
		// Equal values, or a max of zero or less, map straight to 1 so the gauge is full
		// instead of dividing by zero. Example: max 4, current 1 gives 0.25.
		val currentRate = if (current == max || max <= 0) 1F else current.toFloat() / area

		// end() pushes the previous run to its final value through the update listener, so pinRate
		// holds that target before the next animation starts from it.
		animator?.end()

		animator = ValueAnimator.ofFloat(pinRate, currentRate)?.also { vm ->
			vm.duration = 300L
			vm.interpolator = LinearInterpolator()
			vm.addUpdateListener { valueAnimator ->
				pinRate = valueAnimator.animatedValue as Float? ?: return@addUpdateListener

				setPinRate(pinRate)
			}
		}?.also { vm -> vm.start() }
	}
}
