package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the unit id string of an SDK screen among Dagger bindings. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UnitId
