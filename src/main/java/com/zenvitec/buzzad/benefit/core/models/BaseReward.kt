package com.zenvitec.buzzad.benefit.core.models

/** The points the reward server gives once for visiting a unit's feed (its base reward). */
data class BaseReward(val amount: Int)
