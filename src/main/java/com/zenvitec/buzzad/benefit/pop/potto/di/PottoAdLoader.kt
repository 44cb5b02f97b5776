/*
 * Runtime-retained Dagger qualifier marking the NativeAdLoader binding that PottoModule provides.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PottoAdLoader
