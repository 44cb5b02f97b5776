/*
 * Dagger subcomponent in PopPottoScope that combines LotteryModule and PottoModule; a parent graph
 * creates it through Factory.create(), then inject fills PottoFragment's fields.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di

import com.zenvitec.buzzad.benefit.pop.di.PopPottoScope
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment
import com.zenvitec.lottery.di.LotteryModule
import dagger.Subcomponent

@PopPottoScope
@Subcomponent(modules = [LotteryModule::class, PottoModule::class])
interface PottoComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): PottoComponent
    }

    fun inject(fragment: PottoFragment)
}
