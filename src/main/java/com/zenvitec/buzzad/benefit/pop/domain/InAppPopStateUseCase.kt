/*
 * Increments the stored feed-shown count by reading it, adding one and saving the result back.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import javax.inject.Inject

class InAppPopStateUseCase @Inject constructor(private val repository: InAppPopStateRepository) {

    fun increaseFeedShownCount() {
        val currentCount = repository.getFeedShownCount()
        repository.saveFeedShownCount(currentCount + 1)
    }
}
