/*
 * Fetches the feed's remote config, parses the JSON object stored under one key into a map of raw
 * JSON elements, and converts entries into typed settings. The constructor starts one fetch and
 * only logs a failure. Each getFeedBannerConfig call starts another fetch through updateConfig,
 * and the banner is read from the map only after that fetch succeeds and the map has been
 * refreshed on the main thread.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.annotation.SuppressLint
import android.content.Context
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the feed's remote config and provides typed values read from it,
 * such as [FeedBannerConfig].
 */
@SuppressLint("CheckResult")
internal class FeedRemoteConfig(
    context: Context,
    private val appId: String,
    private val unitId: String,
    private val authToken: String?,
    private val userProfile: UserProfile
) {
    companion object {
        private const val LOG_TAG = "FeedRemoteConfig"
        private const val UI_CONFIG_KEY = "buzzad_feed_ui_config"
        private const val ADN_BANNER_KEY = "adn_banner"
    }

    /**
     * Built from the constructor parameters; unitId must parse as a Long or construction throws.
     */
    private val remoteConfig = RemoteConfig(context, createConfigParams())
    private val gson = Gson()
    /**
     * Holds the top-level entries of the UI config JSON; each successful fetch adds or overwrites
     * entries but never removes any.
     */
    private val configMap = HashMap<String, JsonElement>()

    init {
        // Runs after the properties above, since the fetch callback writes into configMap;
        // failures are logged and success is ignored.
        updateConfig().subscribe(EmptyAction, ErrorLogConsumer)
    }

    private fun createConfigParams(): ConfigParams {
        return ConfigParams.Builder(appId, BuzzAdBenefitCore.getBaseUrl())
            .unitId(unitId.toLong())
            .ifa(userProfile.adId)
            .sdkName("BuzzAdBenefit")
            .sdkVersion("2.19.1")
            .sdkVersionCode(32810)
            .authToken(authToken)
            .build()
    }

    private fun initConfigMap() {
        // A missing or blank value leaves the map unchanged.
        val remoteConfigData = remoteConfig.getString(UI_CONFIG_KEY, "")
        if (remoteConfigData.isNotBlank()) {
            try {
                val type = object : TypeToken<Map<String, JsonElement>>() {}.type
                configMap.putAll(gson.fromJson(remoteConfigData, type))
            } catch (exception: Exception) {
                // Malformed JSON fails before putAll, so the map keeps its previous entries.
                BuzzLog.e(LOG_TAG, "Failed to parse remote config data", exception)
            }
        }
    }

    private fun updateConfig(): Completable {
        // Each subscription triggers a new remote update; the map is refreshed even if the
        // subscriber has already been disposed, and completion is signalled only to a live one.
        return Completable.create { emitter ->
            remoteConfig.update()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        initConfigMap()

                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    },
                    CompletableErrorConsumer(emitter)
                )
        }
    }

    /**
     * Fetches and returns a [FeedBannerConfig] value from the remote config.
     * @return Single instance that returns a [FeedBannerConfig] value.
     */
    fun getFeedBannerConfig(): Single<FeedBannerConfig> {
        return Single.create { emitter ->
            updateConfig().subscribe(
                {
                    if (!emitter.isDisposed) {
                        try {
                            // With no adn_banner entry, Gson returns null and the default
                            // FeedBannerConfig is emitted; an entry of the wrong shape becomes an
                            // error.
                            emitter.onSuccess(
                                gson.fromJson(configMap[ADN_BANNER_KEY], FeedBannerConfig::class.java)
                                    ?: FeedBannerConfig()
                            )
                        } catch (exception: Exception) {
                            emitter.onError(exception)
                        }
                    }
                },
                SingleErrorConsumer(emitter)
            )
        }
    }
}
