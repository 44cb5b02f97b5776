package ads.internal.support

import android.app.Activity
import com.naver.ads.visibility.BackgroundStateMonitor.BackgroundStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK 내부 Activity 라이프사이클을 직접 추적하여 foreground 상태를 계산한다.
 *
 * [callbacks]는 CopyOnWriteArrayList를 사용하여 스레드 안전하다.
 */
internal object ForegroundTracker {

    private val callbacks = CopyOnWriteArrayList<BackgroundStateListener>()

    /** 측정 대상 여부 플래그. false이면 항상 background로 취급한다. */
    private var enabled = true

    /** 앱이 현재 foreground인지 (active 무관) */
    private var inForeground = false

    /** 측정 대상 상태 종합 결과 (= !foreground 또는 !active) */
    private var inBackground = true

    /** foreground Activity 수 (configChange 필터링용) */
    private var foregroundCount = 0

    val isBackground: Boolean
        get() = inBackground

    fun addCallback(callback: BackgroundStateListener) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: BackgroundStateListener) {
        callbacks.remove(callback)
    }

    /** 측정 대상 플래그 변경. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        updateState()
    }

    internal fun onActivityStarted(activity: Activity) {
        foregroundCount++
        if (!inForeground && foregroundCount == 1) {
            inForeground = true
            updateState()
        }
    }

    internal fun onActivityStopped(activity: Activity) {
        // Stops without a matching start never push the count below zero.
        if (foregroundCount > 0) {
            foregroundCount--
        }
        if (inForeground && foregroundCount == 0) {
            // Configuration change로 인한 일시적 stop이면 상태 유지
            if (!activity.isChangingConfigurations) {
                inForeground = false
                updateState()
            }
        }
    }

    private fun updateState() {
        val newBackground = !enabled || !inForeground
        // Listeners hear only real changes. They are called synchronously on the calling thread.
        if (newBackground != inBackground) {
            inBackground = newBackground
            notifyBackgroundStateChanged(newBackground)
        }
    }

    private fun notifyBackgroundStateChanged(background: Boolean) {
        for (callback in callbacks) {
            callback.onBackgroundStateChanged(background)
        }
    }
}
