package com.zenvitec.buzzad.benefit.core.usercontext.di

import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import javax.inject.Inject

/** The user context's use cases (the user's point info). */
class UserContextModule @Inject constructor() {
    fun provideSetPointInfoUsecase() = SetPointInfoUsecase()
    fun provideGetPointInfoUsecase() = GetUserContextUsecase()
    fun provideClearUserContextUsecase() = ClearUserContextUsecase()
}
