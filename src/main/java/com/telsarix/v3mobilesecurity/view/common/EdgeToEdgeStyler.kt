package com.telsarix.v3mobilesecurity.view.common

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Android 15(SDK 35) 이상에서 Edge to Edge 레이아웃을 위해 상태바/네비게이션바 영역을 직접 그려주는 클래스
 *
 * @property context Context
 * @property useThemeColors Boolean 색상이 지정되지 않았을 때 테마의 상태바/네비게이션바 색상을 사용할지 여부
 * @property getWindow () -> Window? 상태바/네비게이션바 설정에 필요한 Window 객체
 *
 * @property isEdgeToEdgeDisabled 현재 Edge To Edge가 비활성화 상태인지 제공
 * @property setStatusBarColor(color: Int) 상태바 영역 색상 변경. 이 클래스에서 상태바 색상을 변경할 땐 이 메소드를 이용.
 * @property setNavigationBarColor(color: Int) 네비게이션바 영역 색상 변경. 이 클래스에서 네비게이션바 색상을 변경할 땐 이 메소드를 이용.
 * @property setLayoutBackgroundColor(color: Int) 상태바/네비게이션바 영역과 메인 View를 담는 컨테이너 레이아웃의 배경 색상 지정
 * @property setContentView(view: View?, setContentViewCallback: (View?) -> Unit) 메인 화면으로 표시될 View를 넘겨주면 적절하게 위치를 잡아 setContentViewCallback으로 전달함.
 * @property setEdgeToEdgeDisabled(isDisabled: Boolean) Edge To Edge 기능의 비활성화 여부를 설정합니다.
 *
 */
class EdgeToEdgeStyler(
    private val context: Context,
    private val useThemeColors: Boolean,
    private val getWindow: () -> Window?
) {
    
    companion object {
        /**
         * 창의 inset에 맞춰 메인 View의 좌우 여백과 상태바/네비게이션바 영역의 높이를 조절
         */
        private fun applyWindowInsets(rootView: View,
                                      statusBarView: View,
                                      navBarView: View,
                                      v: View,
                                      insets: WindowInsetsCompat): WindowInsetsCompat {
            
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val dispInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // A set drops identical Insets objects, and maxOf then takes the largest value per
            // side. So the bars, the display cutout and the keyboard are each covered by whichever
            // is biggest. For example, a bar bottom of 48 and an ime bottom of 300 give a
            // navigation area of 300.
            val allMargins = setOf(barInsets, dispInsets, imeInsets)
            
            // The cast requires MarginLayoutParams. The ConstraintLayout.LayoutParams set in
            // setContentView satisfy it; any other params type would throw ClassCastException
            // here.
            rootView.layoutParams = (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = allMargins.maxOf { it.left }
                rightMargin = allMargins.maxOf { it.right }
            }
            
            statusBarView.layoutParams = (statusBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The bar views are created with height 0, so they only take up space once insets
                // have been applied here.
                height = allMargins.maxOf { it.top }
            }
            
            navBarView.layoutParams = (navBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = allMargins.maxOf { it.bottom }
            }
            
            // Consuming the insets stops them reaching the content's children, so those children
            // do not pad themselves a second time for the same bars.
            return WindowInsetsCompat.CONSUMED
        }
        
    }
    
    private var edgeToEdgeDisabled: Boolean = false
    fun isEdgeToEdgeDisabled(): Boolean {
        return edgeToEdgeDisabled
    }
    
    private var layoutRootView: View? = null
    private var layoutBackgroundColor: Int? = null
    
    private var statusBarColor: Int? = null
    private var statusBarView: View? = null
    
    private var navigationBarColor: Int? = null
    private var navigationBarView: View? = null
    
    fun setLayoutBackgroundColor(color: Int) {
        layoutBackgroundColor = color
        // Before setContentView has wrapped a view, layoutRootView is null, so the color is only
        // stored for the next container.
        layoutRootView?.setBackgroundColor(color)
    }
    
    // 네비게이션바의 색상을 조회
    private fun resolveNavigationBarColor(): Int {
        return try {
            val tv = TypedValue()
            val theme = context.theme
            val fromStyle = theme.resolveAttribute(android.R.attr.navigationBarColor, tv, true)
            when {
                // resourceId is 0 when the attribute holds a literal color instead of a color
                // resource. That case is read from the resolved data.
                fromStyle && tv.resourceId != 0 -> {
                    ContextCompat.getColor(context, tv.resourceId)
                }
                fromStyle && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT -> {
                    tv.data
                }
                else -> {
                    Color.BLACK
                }
            }
        } catch (e: Exception) {
            Color.BLACK
        }
    }
    
    // 상태바의 색상을 조회
    private fun resolveStatusBarColor(): Int {
        return try {
            val tv = TypedValue()
            val theme = context.theme
            val fromStyle = theme.resolveAttribute(android.R.attr.colorPrimaryDark, tv, true)
            if (fromStyle && tv.resourceId != 0) {
                return ContextCompat.getColor(context, tv.resourceId)
            }
            if (fromStyle && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return tv.data
            }
            
            // colorPrimaryDark 속성을 찾을 수 없는 경우 windowBackground 사용
            val fromWindowBackground = theme.resolveAttribute(android.R.attr.windowBackground, tv, true)
            if (fromWindowBackground && tv.resourceId != 0) {
                // If windowBackground is a drawable rather than a color, getColor throws, and the
                // catch below returns black.
                return ContextCompat.getColor(context, tv.resourceId)
            }
            
            return Color.BLACK
            
        } catch (e: Exception) {
            return Color.BLACK
        }
    }
    
    /**
     * 주어진 색상의 밝기가 150 이상이면 true를 반환
     *
     * 그 반환값으로 상태바/네비게이션바의 아이콘을 밝은 배경용(어두운 아이콘)으로 표시할지 결정
     */
    private fun isLightColor(color: Int): Boolean {
        
        // Weighted sum of the channels with weights adding up to 1000, so the result stays in
        // 0..255. Yellow (255,255,0): (76245 + 149685 + 0) / 1000 = 225, which counts as light.
        val luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000
        return luminance >= 150
        
    }
    
    /**
     * 네비게이션 바 색상 변경
     *
     * useThemeColors가 true이면 setContentView에서 테마 색상이 적용되므로
     * 이 메소드를 반드시 호출할 필요는 없음
     */
    fun setNavigationBarColor(color: Int) {
        
        val window = getWindow.invoke() ?: return
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Icon appearance is set on every SDK level, while the color itself is applied differently
        // depending on the level.
        controller.isAppearanceLightNavigationBars = isLightColor(color)
        
        // Below SDK 35 the window paints the bar. From 35 on, the color is painted on the view
        // built in setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            
            window.navigationBarColor = color
            
        } else {
            
            // This turns off the system contrast scrim, so the drawn navigation bar color shows
            // unchanged.
            window.isNavigationBarContrastEnforced = false
            
            // 현재 설정된 색상값 보관
            // => 이 색상값을 이용하여, 별도의 커스텀 View를 표시할 때 적절한 색상을 적용
            navigationBarColor = color
            
            // Android 15 이상일 때는 별도의 네비게이션바를 직접 그려줌
            // => 적용이 되었다면 해당 네비게이션 바에 색상 적용
            navigationBarView?.setBackgroundColor(color)
            
        }
        
    }
    
    /**
     * 메인 화면으로 표시될 View를 설정
     *
     * view가 null이거나, Edge To Edge가 비활성화 상태이거나, SDK 35 미만이면
     * 입력된 view를 그대로 setContentViewCallback에 전달합니다.
     *
     * 그 외에는 상태바/네비게이션바 영역 View를 직접 만들어 view와 함께 ConstraintLayout에 담아 전달하고,
     * 창의 inset에 맞게 각 영역의 크기를 조절합니다.
     *
     * @param view 원본 View 객체
     * @param setContentViewCallback 최종 View로 setContentView를 호출하는 콜백
     */
    fun setContentView(view: View?, setContentViewCallback: (View?) -> Unit) {
        
        // 원본이 null이거나, compatibility 하지 않으면 그대로 전달
        if (view == null || edgeToEdgeDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // No bar views are created on this path. On SDK 35 and above, later color setters then
            // only store their colors.
            setContentViewCallback(view)
            return
        }
        
        // 원본을 감쌀 가장 하위의 레이아웃 (최종적으로 여기에 모든 것이 담겨서 컨텐츠로 전달)
        val containerLayout = ConstraintLayout(context)
        containerLayout.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        containerLayout.setBackgroundColor(layoutBackgroundColor ?: Color.TRANSPARENT)
        
        // 위아래에 추가할 색상 영역을 직접 추가 (SDK 35 이상)
        
        val statusBarView = View(context)
        // The content view is constrained to these ids, so each bar view needs a unique one.
        statusBarView.id = View.generateViewId()
        // Width 0 with start and end constraints spans the full width. Height stays 0 until insets
        // arrive.
        statusBarView.layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // A color set before this call is applied right away. Otherwise the view stays transparent
        // until the color calls at the end of this method.
        statusBarView.setBackgroundColor(statusBarColor ?: Color.TRANSPARENT)
        this.statusBarView = statusBarView
        
        val navBarView = View(context)
        navBarView.id = View.generateViewId()
        navBarView.layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        navBarView.setBackgroundColor(navigationBarColor ?: Color.TRANSPARENT)
        this.navigationBarView = navBarView
        
        // 원본 뷰 재배치
        
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
        
        // This replaces the view's own layout params, so any margins it carried are dropped. The
        // view fills the space between the two bar views.
        view.layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
            topToBottom = statusBarView.id
            bottomToTop = navBarView.id
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        
        // 레이아웃과 뷰 등록
        
        containerLayout.addView(statusBarView)
        containerLayout.addView(navBarView)
        containerLayout.addView(view)
        
        // 최종 콘텐츠 적용
        
        layoutRootView = containerLayout.rootView
        setContentViewCallback(containerLayout)
        
        // The listener is attached to the content view and passes it as rootView. Side margins
        // therefore land on the content, not on the container.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            applyWindowInsets(view, statusBarView, navBarView, v, windowInsets)
        }
        
        /**
         * 저장된 색상이 있으면 그 색상을, 없으면 테마 색상(useThemeColors가 true일 때) 또는 투명색을 적용
         */
        
        setStatusBarColor(
            (statusBarColor ?: if (useThemeColors) resolveStatusBarColor() else Color.TRANSPARENT)
        )
        
        // Colors are applied after the bar views exist so that they reach those views. A stored
        // color takes precedence over the theme color.
        setNavigationBarColor(
            (navigationBarColor ?: if (useThemeColors) resolveNavigationBarColor() else Color.TRANSPARENT)
        )
        
    }
    
    /**
     * 상태바 색상 변경
     *
     * useThemeColors가 true이면 setContentView에서 테마 색상이 적용되므로
     * 이 메소드를 반드시 호출할 필요는 없음
     */
    fun setStatusBarColor(color: Int) {
        
        val window = getWindow.invoke() ?: return
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = isLightColor(color)
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            
            window.statusBarColor = color
            
        } else {
            
            // 현재 설정된 색상값 보관
            // => 이 색상값을 이용하여, 별도의 커스텀 View를 표시할 때 적절한 색상을 적용
            statusBarColor = color
            
            // Android 15 이상일 때는 별도의 상태바를 직접 그려줌
            // => 적용이 되었다면 해당 상태바에 색상 적용
            statusBarView?.setBackgroundColor(color)
            
        }
        
    }
    
    /**
     * Edge To Edge 기능의 비활성화 여부를 설정
     *
     * 이후에 호출되는 setContentView에 반영됩니다.
     */
    fun setEdgeToEdgeDisabled(isDisabled: Boolean) {
        // This does not affect content that has already been set.
        edgeToEdgeDisabled = isDisabled
    }
    
}
