package com.zenvitec.buzzad.benefit.di

import javax.inject.Scope

/** Scope of the bindings kept once per BuzzAdBenefitBaseComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BuzzAdBenefitScope
