package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the app id string of the reward SDK among Dagger bindings. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppId
