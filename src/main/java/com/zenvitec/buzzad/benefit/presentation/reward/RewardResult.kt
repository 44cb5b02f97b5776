package com.zenvitec.buzzad.benefit.presentation.reward

/** What a native ad's reward request brought back: the points given. */
class RewardResult(val reward: Int)
