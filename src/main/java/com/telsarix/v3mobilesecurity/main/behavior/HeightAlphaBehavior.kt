/*
 * Slides a CoordinatorLayout child along with a NestedScrollView's vertical scroll and fades it on
 * a square-root curve. onLayoutChild stores the child's measured height, onStartNestedScroll
 * accepts only vertical scrolls, and each onNestedScroll turns the scroll offset into the child's
 * translation and alpha, so a layout pass must come first.
 */
package com.telsarix.v3mobilesecurity.main.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import kotlin.math.pow

class HeightAlphaBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Measured child height from the last layout; stays 0 until onLayoutChild runs.
     */
    private var mChildHeight = 0

    /** 알파값 변화가 활성화되는지 */
    private var alphaEnable = true

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout, child, target,
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed
        )

        val nestedScrollView = target as NestedScrollView
        // The offset shrinks as content scrolls and stops at 0: height 300 with scrollY 100 gives
        // 200, and scrollY 400 gives 0.
        var heightRemaining = mChildHeight - nestedScrollView.scrollY
        heightRemaining = if (heightRemaining < 0) 0 else heightRemaining

        // 제곱근의 함수 형태를 그리면서 투명해진다.
        val alpha =
            (1 - child.translationY / child.height.toFloat()).toDouble().pow(0.5).toFloat()

        // Alpha is read from the translation set by the previous event: translationY 50 on height
        // 200 gives sqrt(0.75) ≈ 0.87. When disabled, the child stays fully transparent.
        if (alphaEnable) {
            child.alpha = alpha
        } else {
            child.alpha = 0f
        }
        child.translationY = heightRemaining.toFloat()
    }


    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ) = axes == View.SCROLL_AXIS_VERTICAL

    fun setAlphaEnabled(enabled: Boolean) {
        alphaEnable = enabled
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
        dependency is NestedScrollView

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        mChildHeight = child.measuredHeight
        return super.onLayoutChild(parent, child, layoutDirection)
    }

}
