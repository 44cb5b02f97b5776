/*
 * Dagger entry point that hands out a PointUseCase built from the PointModules instance passed to
 * its builder.
 */
package com.zenvitec.lib.point

import com.zenvitec.lib.point.domain.PointUseCase
import dagger.Component

@Component(
    modules = [PointModules::class]
)
internal interface PointComponent {
    @Component.Builder
    interface Builder {
        fun build(): PointComponent

        fun pointModule(
            pointModule: PointModules
        ): Builder
    }

    fun pointUseCase() : PointUseCase
}
