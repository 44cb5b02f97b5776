/*
 * Qualifier separating the pop unit id String from other bound Strings, such as the app id.
 */
package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PopUnitId
