package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the reward server's base URL among Dagger bindings. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ServerBaseUrl
