/*
 * Dagger scope annotation: bindings marked with it share one instance within each component that
 * carries it.
 */
package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PedometerScope
