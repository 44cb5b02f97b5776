package ads.services

import ads.lifecycle.LifecycleEvent
import android.content.Context
import android.os.Bundle
import app.analytics.EventHub
import com.naver.ads.util.ContextStringFactory

/**
 * A module of the ads SDK (e.g. GFP) named in NasInitProvider's meta-data; it is built through
 * its no-argument constructor and created once when the SDK starts.
 */
interface SdkInitializer {
    fun create(context: Context, userId: String, eventHub: EventHub, initializerListener: InitializerListener)

    val userAgentFactory: ContextStringFactory

    val neloReportOptions: NeloReportOptions?

    interface InitializerListener {
        fun onExtras(extras: Bundle)

        fun onIgnoreFragmentLifecycleStates(ignoreFragmentLifecycleStates: Set<LifecycleEvent>)
    }
}
