package com.zenvitec.buzzad.benefit.core.ad.reward

/** A reward request that failed, with the failure behind it. */
class RewardError(cause: Throwable) : Exception(cause.message, cause)
