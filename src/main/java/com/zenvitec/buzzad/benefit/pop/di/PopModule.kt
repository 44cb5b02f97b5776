/*
 * Supplies PopComponent with the bindings that are not passed in through its factory: server base
 * URL, request header, Retrofit service, data store, feedback handler, remote config and click
 * command factory. It also maps the pop repository and data source interfaces to their
 * implementations. The Context, Retrofit, PopConfig, BuzzAdBenefitConfig, app id and unit id taken
 * by these methods come from the factory's bound instances. None of the provider methods is
 * scoped, so Dagger runs them again for each injection that needs them.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.data.InAppPopStateDataSource
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.InAppPopStateRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.InAppPopStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.InAppPopStateRepository
import com.zenvitec.buzzad.benefit.pop.domain.TutorialRepository
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.Header
import com.zenvitec.dagger.base.qualifier.ServerBaseUrl

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * Listing PottoComponent and PedometerComponent as subcomponents lets PopComponent expose their
 * factories and lets them inherit these bindings.
 */
@Module(
    includes = [
        PopModule.PopBindingModule::class,
    ],
    subcomponents = [
        PottoComponent::class,
        PedometerComponent::class,
    ],
)
internal class PopModule {

    /**
     * The URL is read from BuzzAdBenefitCore at injection time, not once per component.
     */
    @Provides
    @ServerBaseUrl
    fun provideBaseUrl(): String = BuzzAdBenefitCore.getServerUrl()

    @Provides
    fun provideCustomPreviewMessageHttpClient(
        retrofit: Retrofit,
    ): CustomPreviewMessageHttpClient {
        // Builds the interface from the Retrofit bound in the component factory, so it uses that
        // instance's base URL and converters.
        return retrofit.create(CustomPreviewMessageHttpClient::class.java)
    }

    @Provides
    @Header
    fun provideHeader(core: BuzzAdBenefitCore): Map<String, String> {
        return core.requestHeaderWithAuthToken
    }

    @Module
    abstract class PopBindingModule {
        @Binds
        abstract fun bindsViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

        @Binds
        abstract fun bindsCustomPreviewMessageStateDataSource(customPreviewMessageStateLocalDataSource: CustomPreviewMessageStateLocalDataSource): CustomPreviewMessageStateDataSource

        @Binds
        abstract fun bindsCustomPreviewMessageRepository(customPreviewMessageRepositoryImpl: CustomPreviewMessageRepositoryImpl): CustomPreviewMessageRepository

        @Binds
        abstract fun bindsInAppPopStateRepository(inAppPopStateRepositoryImpl: InAppPopStateRepositoryImpl): InAppPopStateRepository

        @Binds
        abstract fun bindsInAppPopStateLocalDataSource(inAppPopStateLocalDataSource: InAppPopStateLocalDataSource): InAppPopStateDataSource

        @Binds
        abstract fun bindsTutorialRepositoryImpl(tutorialRepositoryImpl: TutorialRepositoryImpl): TutorialRepository

        @Binds
        abstract fun bindsTutorialStateLocalDataSource(tutorialStateLocalDataSource: TutorialStateLocalDataSource): TutorialStateDataSource

        @Binds
        @RemoteDataSource
        abstract fun bindsCustomPreviewMessageConfigRemoteDataSource(customPreviewMessageConfigRemoteDataSource: CustomPreviewMessageConfigRemoteDataSource): CustomPreviewMessageConfigDataSource

        @Binds
        @LocalDataSource
        abstract fun bindsCustomPreviewMessageConfigLocalDataSource(customPreviewMessageConfigLocalDataSource: CustomPreviewMessageConfigLocalDataSource): CustomPreviewMessageConfigDataSource
    }

    @Provides
    fun provideDataStore(context: Context, @AppId appId: String): DataStore =
        PreferenceStore(context, appId)

    @Provides
    fun providePopFeedbackHandler(popConfig: PopConfig): PopFeedbackHandler {
        // Instantiates the class named in PopConfig by reflection on every injection. The class
        // needs an accessible no-argument constructor, or newInstance throws. The cast throws
        // ClassCastException if the class is not a PopFeedbackHandler.
        return popConfig.popFeedbackHandlerClass.newInstance() as PopFeedbackHandler
    }

    @Provides
    fun providePopRemoteConfig(): PopRemoteConfig = PopRemoteConfig.getInstance()

    @Provides
    fun provideClickCommandFactory(
        context: Context,
        @PopUnitId unitId: String,
        buzzAdBenefitConfig: BuzzAdBenefitConfig,
    ): ClickCommandFactory {
        // Takes the click command factory from the AD feature's AdConfig and ties it through
        // with() to the context and the @PopUnitId unit id, not the app id.
        return buzzAdBenefitConfig.getFeatureConfig(
            ConfigurableFeature.AD,
            AdConfig::class.java,
        )
            .clickCommandFactory
            .with(
                context,
                unitId,
            )
    }
}
