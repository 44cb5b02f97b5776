package com.zenvitec.buzzvideo

/**
 * Reward callbacks; onFailure carries the throwable behind the failure.
 */
interface VideoRewardEventListener {
    fun onRequested()
    fun onSuccess()
    fun onFailure(throwable: Throwable)
}
