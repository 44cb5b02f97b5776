/*
 * Supplies the Dagger bindings behind the base component: providers that build objects from the
 * factory's Context, app id and Retrofit, plus abstract @Binds that map repository and data-source
 * interfaces to their implementations. Most providers are unscoped, so Dagger calls them on every
 * injection; only Gson is held once per component. The three service APIs are all created from the
 * single Retrofit instance, and both preference stores take their name from generateDataStoreKey.
 * The point manager is the one binding that may be null, depending on whether an auth token exists
 * when it is requested.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Nullable
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.CpsCategoryRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.CpsCategoryRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleDataSource
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoRepository
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.apiclient.ApiClientModule
import com.zenvitec.lib.header.HeaderBuilder
import com.zenvitec.lib.point.PointModules
import com.zenvitec.lib.session.SessionModule
import com.zenvitec.lib.unit.UnitModule
import com.google.gson.Gson
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Included modules add their bindings to this component; NetworkModule is listed explicitly
 * because Dagger does not pick up a nested module on its own.
 */
@Module(
    includes = [ApiClientModule::class,
        SessionModule::class,
        UnitModule::class,
        BuzzAdBenefitBaseModule.NetworkModule::class]
)
object BuzzAdBenefitBaseModule {

    @Provides
    fun provideHeaderBuilder(@AppId appId: String): HeaderBuilder {
        // Unscoped, so every injection point gets a new HeaderBuilder built from the injected app
        // id and these fixed literal arguments.
        return HeaderBuilder(appId, "BuzzAdBenefit", "2.19.1", 32810)
    }

    /**
     * The scope annotation makes Dagger create this Gson once and reuse it for every request
     * within one component instance.
     */
    @BuzzAdBenefitScope
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * These three providers only forward to UserContextModule, which must itself be available in
     * the graph; they keep no state of their own.
     */
    @Provides
    fun provideSetPointInfoUseCase(userContextModule: UserContextModule): SetPointInfoUsecase {
        return userContextModule.provideSetPointInfoUsecase()
    }

    @Provides
    fun provideGetUserContextUseCase(userContextModule: UserContextModule): GetUserContextUsecase {
        // Returns the result of provideGetPointInfoUsecase, typed as GetUserContextUsecase.
        return userContextModule.provideGetPointInfoUsecase()
    }

    @Provides
    fun provideClearUserContextUseCase(userContextModule: UserContextModule): ClearUserContextUsecase {
        return userContextModule.provideClearUserContextUsecase()
    }

    @Provides
    fun provideLoadAdIdUseCase(): LoadAdIdUseCase {
        // LoadAdIdUseCase is a Kotlin object, so every injection receives the same instance
        // instead of a new one.
        return LoadAdIdUseCase
    }

    @Provides
    fun provideSharedPreferences(context: Context, @AppId appId: String): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. With appId "abc" the file is named
        // buzzad.benefit.abc, so each app id gets its own preferences. Android caches the instance
        // per name, so repeated calls return the same object.
        return context.getSharedPreferences(generateDataStoreKey(appId), Context.MODE_PRIVATE)
    }

    @Provides
    fun provideDataStore(
        context: Context,
        @AppId appId: String
    ): DataStore {
        // Uses the same generated key as provideSharedPreferences, so both are built from one name
        // for a given app id.
        return PreferenceStore(context, generateDataStoreKey(appId))
    }

    @Provides
    fun provideBuzzAdSessionRepository(core: BuzzAdBenefitCore): BuzzAdSessionRepository {
        // Exposes the core's authManager under the BuzzAdSessionRepository type;
        // providesPointManager reads its token through the same authManager property.
        return core.authManager
    }

    @Provides
    fun provideBaseRewardHttpClient(retrofit: Retrofit): BaseRewardServiceApi {
        // Each service API is a Retrofit proxy created from the factory-supplied Retrofit, so all
        // share its base URL, client and converters; being unscoped, a new proxy is made per
        // injection.
        return retrofit.create(BaseRewardServiceApi::class.java)
    }

    @Provides
    fun provideCampaignEventHttpClient(retrofit: Retrofit): CampaignEventServiceApi {
        return retrofit.create(CampaignEventServiceApi::class.java)
    }

    @Provides
    fun provideVideoEventHttpClient(retrofit: Retrofit): VideoEventServiceApi {
        return retrofit.create(VideoEventServiceApi::class.java)
    }

    @Provides
    @Nullable
    fun providesPointManager(
        core: BuzzAdBenefitCore
    ): PointManager? {
        // The token is read at call time; since this provider is unscoped, a request made before a
        // token exists yields null and a later request can yield a manager.
        val authToken = core.authManager.authToken
        return if (authToken != null) {
            // Builds the point library's module by hand from the static point service URL and the
            // token just read, rather than including it in the graph.
            val pointModules = PointModules(
                BuzzAdBenefitCore.getPointServiceUrl(), authToken
            )
            PointManager(
                pointModules.providesPointUseCase()
            )
        } else null
    }

    @Module
    abstract class NetworkModule {

        /**
         * Requests for AdRepository resolve to AdRepositoryImpl; the remaining pairs follow the
         * same repository-then-data-source pattern.
         */
        @Binds
        abstract fun bindAdRepository(adRepository: AdRepositoryImpl): AdRepository

        @Binds
        abstract fun bindAdDataSource(adDataSource: AdRemoteDataSourceRetrofit): AdDataSource

        @Binds
        abstract fun bindBaseRewardRepository(baseRewardRepository: BaseRewardRepositoryImpl): BaseRewardRepository

        @Binds
        abstract fun bindBaseRewardDataSource(baseRewardDataSource: BaseRewardDataSourceRetrofit): BaseRewardDataSource

        @Binds
        abstract fun bindRewardRepository(rewardRepository: RewardRepositoryImpl): RewardRepository

        @Binds
        abstract fun bindRewardDataSource(rewardDataSource: RewardDataSourceRetrofit): RewardDataSource

        @Binds
        abstract fun bindEventUrlRepository(eventUrlRepository: EventUrlRepositoryImpl): EventUrlRepository

        @Binds
        abstract fun bindEventUrlDataSource(eventUrlDataSource: EventUrlDataSourceRetrofit): EventUrlDataSource

        @Binds
        abstract fun bindCpsCategoryRepository(cpsCategoryRepository: CpsCategoryRepositoryImpl): CpsCategoryRepository

        @Binds
        abstract fun bindCpsCategoryDataSource(cpsCategoryDataSource: CpsCategoryRemoteDataSourceRetrofit): CpsCategoryDataSource

        @Binds
        abstract fun bindArticleRepository(articleRepository: ArticleRepositoryImpl): ArticleRepository

        @Binds
        abstract fun bindArticleDataSource(articleDataSource: ArticleRemoteDataSourceRetrofit): ArticleDataSource

        @Binds
        abstract fun bindPrivacyPolicyRepository(privacyPolicyRepository: PrivacyPolicyRepositoryImpl): PrivacyPolicyRepository

        @Binds
        abstract fun bindPrivacyPolicyDataSource(privacyPolicyDataSource: PrivacyPolicyLocalDataSource): PrivacyPolicyDataSource

        @Binds
        abstract fun bindVideoRepository(videoRepository: VideoRepositoryImpl): VideoRepository

        @Binds
        abstract fun bindVideoDataSource(videoDataSource: VideoDataSourceRetrofit): VideoDataSource

        @Binds
        abstract fun bindVideoPlayTimeRepository(videoPlayTimeRepository: VideoPlayTimeRepositoryImpl): VideoPlayTimeRepository

        @Binds
        abstract fun bindVideoPlayTimeDataSource(videoPlayTimeDataSource: VideoPlayTimeDataSourceRetrofit): VideoPlayTimeDataSource

        @Binds
        abstract fun bindVideoPostbackRepository(videoPostbackRepository: VideoPostbackRepositoryImpl): VideoPostbackRepository

        @Binds
        abstract fun bindVideoPostbackDataSource(videoPostbackDataSource: VideoPostbackDataSourceRetrofit): VideoPostbackDataSource
    }

    /**
     * Plain helper, not a provider, that prefixes the app id: "abc" becomes buzzad.benefit.abc.
     * Both preference providers depend on it, so changing it changes which stored data is found.
     */
    fun generateDataStoreKey(@AppId appId: String): String {
        return "buzzad.benefit.$appId"
    }
}
