package com.telsarix.boostermodule

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityNodeInfo
import com.telsarix.boostermodule.internal.ui.activity.BoosterMainActivity
import com.telsarix.security.antivirus.AdController
import app.booster.settings.CallbackHolder
import app.booster.settings.PermissionHelper

/**
 * [BoosterMainActivity] 로 접근할 수 있는 경로를 제공하기 위한 외부 Facade 객체입니다.
 */
object BoosterFacade {

    /**
     * Default provider, so activityProvider is never null and returns null until a real provider
     * is assigned.
     */
    private object NullActivityProvider : () -> Activity? {
        override fun invoke(): Activity? = null
    }

    /**
     * Nothing here sets this; it stays null until callers assign it.
     */
    var listener: AdController? = null

    val permissions: PermissionHelper = PermissionHelper()

    val callbacks: CallbackHolder = CallbackHolder()

    val settings: app.booster.settings.BoosterFacade = app.booster.settings.BoosterFacade()

    /**
     * 현재 Activity 를 제공하는 콜백입니다. 기본값은 null 을 반환합니다.
     */
    var activityProvider: () -> Activity? = NullActivityProvider

    /**
     * 지원되지 않는 접근이므로 항상 [IllegalAccessException] 을 던집니다.
     */
    @Throws(IllegalAccessException::class)
    fun buildIntent(context: Context, json: String): Intent {
        throw IllegalAccessException("잘못된 접근입니다")
    }

    /**
     * 지원되지 않는 접근이므로 항상 [IllegalAccessException] 을 던집니다.
     */
    @Throws(IllegalAccessException::class)
    fun resolveNode(context: Context, source: AccessibilityNodeInfo): String {
        throw IllegalAccessException("잘못된 접근입니다")
    }

    /**
     * 접근성 서비스 클래스와 대상 라벨 목록으로 [BoosterMainActivity] 를 시작하기 위한 [Intent] 를 생성합니다.
     */
    @Throws(IllegalArgumentException::class)
    fun buildServiceIntent(
        context: Context,
        accServiceCls: Class<out AccessibilityService>,
        targetLabel0: List<String>,
        targetLabel1: List<String>
    ): Intent {
        // Passes the service's fully qualified class name, not the Class object, together with
        // both label lists.
        return BoosterMainActivity.createServiceIntent(
            context,
            accServiceCls.getName(),
            targetLabel0,
            targetLabel1
        )
    }
}
