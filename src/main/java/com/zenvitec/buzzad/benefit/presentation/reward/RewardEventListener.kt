package com.zenvitec.buzzad.benefit.presentation.reward

/** Hears the steps of a campaign's reward: the click, the request and its outcome. */
interface RewardEventListener {
    fun onClicked()
    fun onRequested()
    fun onSuccess()
    fun onFailure(result: RewardResult)
}
