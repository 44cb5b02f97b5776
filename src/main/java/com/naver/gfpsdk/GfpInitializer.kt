/*
 * Connects the SdkInitializer contract to InternalGfpSdk: create sets the log level from
 * BuildInfo.DEBUG, then passes its arguments to setup. Both properties are getters that read
 * InternalGfpSdk on each access, so they reflect whatever state setup has stored.
 */
package com.naver.gfpsdk

import ads.services.NeloReportOptions
import ads.services.NaverAdsLogger
import ads.services.SdkInitializer
import android.content.Context
import app.analytics.EventHub
import com.naver.ads.util.ContextStringFactory
import com.naver.gfpsdk.internal.InternalGfpSdk

class GfpInitializer : SdkInitializer {
    override fun create(context: Context, userId: String, eventHub: EventHub, initializerListener: SdkInitializer.InitializerListener) {
        NaverAdsLogger.setLogLevel(if (BuildInfo.DEBUG) NaverAdsLogger.LogLevel.DEBUG else NaverAdsLogger.LogLevel.NONE)
        InternalGfpSdk.setup(context, userId, eventHub, initializerListener)
    }

    override val userAgentFactory: ContextStringFactory
        get() = InternalGfpSdk.userProperties.userAgentFactory

    override val neloReportOptions: NeloReportOptions? get() = InternalGfpSdk.neloReportOptions
}
