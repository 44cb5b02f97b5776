/*
 * Declares a Dagger subcomponent built from NativeModule. Its factory binds a unit ID, a
 * NativeConfig and an optional NavigateCommand into the graph.
 */
package com.zenvitec.buzzad.benefit.presentation.di

import com.zenvitec.buzzad.benefit.presentation.NativeConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.NavigateCommand
import com.zenvitec.dagger.base.qualifier.UnitId
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(
    modules = [
        NativeModule::class
    ]
)
interface NativeComponent {

    @Subcomponent.Factory
    interface Factory {
        /**
         * navigateCommand may be null, so any injection site for NavigateCommand must accept a
         * nullable value.
         */
        fun create(
            @BindsInstance @UnitId unitId: String,
            @BindsInstance nativeConfig: NativeConfig,
            @BindsInstance navigateCommand: NavigateCommand?
        ): NativeComponent
    }
}
