package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the request header map of the reward SDK among Dagger bindings. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Header
