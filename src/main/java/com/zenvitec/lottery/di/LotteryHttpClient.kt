package com.zenvitec.lottery.di

import javax.inject.Qualifier

/** Marks the Retrofit instance used for lottery API calls. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LotteryHttpClient
