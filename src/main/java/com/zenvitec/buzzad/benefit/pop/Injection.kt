package com.zenvitec.buzzad.benefit.pop

/** The process's Pop object holder: the ad or article that each Pop unit preloaded. */
object Injection {
    private val popObjectHolder = PopObjectHolder()

    @JvmStatic
    fun providePopObjectHolder(): PopObjectHolder = popObjectHolder
}
