package app.detect

import android.content.Context
import app.logging.AppLog

  /** Used to allow the user to configure their main interface listener */
class UnsafeUrlNotifier {
    /**
     * 유해 URL 이 담긴 [DetectData],
     * 유해 URL이 있는지 [Boolean] 상태,
     * [Context]를 제공하는 람다 함수.
     * URL 분석 후의 행동을 정의한다.
     */
    var unSafeUrlListener: ((context: Context, detectData: DetectData, unSafePresent: Boolean) -> Unit)? = null

    fun notifyUnsafe(context: Context, detectData: DetectData, unSafePresent: Boolean) {
        // Read once into a local so the null check and the call use the same listener.
        val listener = unSafeUrlListener
        // With no listener set, the result is only logged and dropped.
        if (listener == null) {
            AppLog.debug("unSafeUrlListener is null. please call function DetectionHandler.getInstance().setUnSafeUrlListener")
        } else {
            listener(
                context,
                detectData,
                unSafePresent
            )
        }
    }
}
