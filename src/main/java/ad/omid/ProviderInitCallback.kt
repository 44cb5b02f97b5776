/*
 * Adapts InitCallback results for one provider type to that provider's optional initialization
 * listener.
 */
package ad.omid

import ads.services.NaverAdsLogger
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType

open class ProviderInitCallback(
    val initListener: ProviderConfiguration.InitializationListener?,
    val provider: ProviderType
) : InitCallback {
    override fun onInitSucceeded() {
        initListener?.onInitializationSucceeded()
    }

    /**
     * The message names the provider and the error. It goes to the listener and is also logged
     * under the provider name, even when no listener is set.
     */
    override fun onInitFailed(error: Throwable) {
        val message = "Failed to initialize ${provider.name}: ${error.message}"
        initListener?.onInitializationFailed(message)
        NaverAdsLogger.logAdWithProviderType(provider.name, message)
    }
}
