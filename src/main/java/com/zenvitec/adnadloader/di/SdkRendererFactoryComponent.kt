/*
 * Dagger component created with a Context and an AdnAdLoadData, which the modules read, exposing
 * one named Single<SdkRenderer> per ad network. SdkRendererFactory creates a new component for
 * each load request, so each request gets its own bound data.
 */
package com.zenvitec.adnadloader.di

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import dagger.BindsInstance
import dagger.Component
import io.reactivex.Single
import javax.inject.Named

@Component(modules = [AdFitRendererModule::class, OutbrainRendererModule::class])
interface SdkRendererFactoryComponent {
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance adnAdLoadData: AdnAdLoadData
        ): SdkRendererFactoryComponent
    }

    @Named("ADFIT")
    fun getAdFitRenderer(): Single<SdkRenderer>

    @Named(OutbrainRendererModule.OUTBRAIN)
    fun getOutbrainRenderer(): Single<SdkRenderer>
}
