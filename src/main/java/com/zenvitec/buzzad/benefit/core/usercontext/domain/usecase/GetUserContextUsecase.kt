package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

class GetUserContextUsecase
