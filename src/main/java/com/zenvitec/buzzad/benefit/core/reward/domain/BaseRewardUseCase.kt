package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import javax.inject.Inject

/** Asks for the feed's base reward and claims it. */
class BaseRewardUseCase @Inject constructor(private val baseRewardRepository: BaseRewardRepository)
