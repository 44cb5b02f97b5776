package shared.app.common.settings.realtime

import android.content.Context
import com.telsarix.v3mobilesecurity.service.StaticService

/**
 * Starts and stops the real-time image observer that StaticService holds.
 */
object RealTimeScanManager {

    fun start(context: Context?) {
        context ?: return
        StaticService.startServiceWithRequest(context, StaticService.REQ_REGISTER_OBSERVER)
    }

    fun stop(context: Context?) {
        context ?: return
        StaticService.startServiceWithRequest(context, StaticService.REQ_UNREGISTER_OBSERVER)
    }
}
