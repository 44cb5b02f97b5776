/*
 * Registers lottery dependencies with Dagger: the nested abstract module maps the repository and
 * data-source interfaces to their implementations, and the includes entry pulls it in alongside
 * the provider method.
 */
package com.zenvitec.lottery.di

import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.data.LotteryDataSource
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.domain.LotteryRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module(includes = [LotteryModule.LotteryBindingModule::class])
object LotteryModule {
    @Provides
    fun provideLotteryServiceApi(
        @LotteryHttpClient retrofit: Retrofit,
    ): LotteryServiceApi {
        // Retrofit builds the implementation from LotteryServiceApi's annotations; the qualifier
        // makes Dagger supply the Retrofit instance marked for lottery calls.
        return retrofit.create(LotteryServiceApi::class.java)
    }

    @Module
    abstract class LotteryBindingModule {
        @Binds
        abstract fun provideRepository(lotteryRepositoryImpl: LotteryRepositoryImpl): LotteryRepository

        @Binds
        abstract fun provideDataSource(lotteryRemoteDataSource: LotteryRemoteDataSource): LotteryDataSource
    }
}
