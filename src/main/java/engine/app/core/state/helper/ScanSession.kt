package engine.app.core.state.helper

import android.content.Context

/**
 * One image scan session per process; its monitor records whether the scan screen is in the
 * foreground.
 */
class ScanSession private constructor() {

    class Monitor {
        fun setForeground(foreground: Boolean) {
            isForeground = foreground
        }

        @Suppress("UNUSED_PARAMETER")
        fun reset(context: Context?) {
            isForeground = false
        }

        @Volatile
        var isForeground = false
            private set
    }

    private val monitor = Monitor()

    fun getMonitor(): Monitor = monitor

    companion object {
        @Volatile
        private var instance: ScanSession? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context?): ScanSession =
            instance ?: synchronized(this) { instance ?: ScanSession().also { instance = it } }
    }
}
