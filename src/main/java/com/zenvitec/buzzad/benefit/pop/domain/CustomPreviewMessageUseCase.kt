/*
 * A thin facade over CustomPreviewMessageRepository, bound to one pop unit id. Display checks,
 * counter updates and the landing, icon and message values are forwarded unchanged. updateConfig
 * holds the only logic: a conditional fetch whose result is saved back through the same
 * repository. The unit id is injected under the PopUnitId qualifier and is used only for that
 * fetch.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import javax.inject.Inject

class CustomPreviewMessageUseCase @Inject constructor(@param:PopUnitId private val unitId: String,
                                                      private val repository: CustomPreviewMessageRepository) {
    val TAG = "CustomPreviewMsgApiUseCase"

    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        return repository.isValidPeriodAndTime(timestampInMillis, customPreviewMessageConfig)
    }

    fun resetFrequencyCappingCountIfNeeded() {
        repository.resetFrequencyCappingCountIfNeeded()
    }

    fun increaseImpressionCount() {
        repository.increaseImpressionCount()
    }

    fun increaseClickCount() {
        repository.increaseClickCount()
    }

    /**
     * Nothing happens unless shouldUpdate is true. The save happens inside the listener, so the
     * new config is stored only when the repository calls onSuccess, not by this method itself.
     */
    fun updateConfig() {
        if (repository.shouldUpdate()) {
            repository.fetchConfig(unitId, object : CustomPreviewMessageRepository.OnFetchedListener {
                override fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?) {
                    // A null config is saved as given, with no check here.
                    repository.saveConfig(customPreviewMessageConfig)
                }
            })
        }
    }

    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        return repository.canShowCustomPreviewMessage(timestampInMillis)
    }

    /**
     * This only writes, and nothing in this class reads the last shown time back.
     */
    fun setLastShownTime(lastShownTime: Long) {
        repository.saveLastShownTime(lastShownTime)
    }

    /**
     * These are getters, so each read asks the repository again rather than returning a value
     * captured at construction.
     */
    val landingUrl: String
        get() = repository.landingUrl
    val iconUrl: String
        get() = repository.iconUrl
    val message: String
        get() = repository.message
    val customPreviewMessageConfig: CustomPreviewMessageConfig?
        get() = repository.customPreviewMessageConfig
}
