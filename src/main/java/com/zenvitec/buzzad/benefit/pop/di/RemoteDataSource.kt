package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier

/**
 * Repository 에서 사용할 DataSource 를 구분하는 Qualifier.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class RemoteDataSource
