/*
 * Walks a list of apps while counting progress. Assigning items resets the iterator and all
 * counters; callers step with hasNext and nextItem, record each item as completed or skipped and
 * add its memory, and createSnapshot packs the counters into ProgressData.
 */
package com.telsarix.boostermodule.internal.service

import app.booster.model.ProgressData
import app.items.BoostAppInfoSimple

class ProcessQueue {
	var items: List<BoostAppInfoSimple> = ArrayList()
		set(value) {
			// currentItem is not cleared here, so it keeps the previous list's item until nextItem
			// runs.
			iterator = value.iterator()
			totalCount = value.size
			completedCount = 0
			skippedCount = 0
			processedSize = 0
			field = value
		}

	private var iterator = items.iterator()

	var currentItem: BoostAppInfoSimple? = null
		private set

	var totalCount = 0
		private set

	var completedCount = 0
		private set

	var skippedCount = 0
		private set

	var processedSize = 0L
		private set

	var isActive = false

	fun incrementSkipped() { skippedCount++ }
	fun addProcessedSize() { currentItem?.let { processedSize += it.memory } }
	fun incrementCompleted() { completedCount++ }
	/**
	 * Throws NoSuchElementException once exhausted, so check hasNext first.
	 */
	fun nextItem(): BoostAppInfoSimple = iterator.next().also { currentItem = it }
	fun hasNext(): Boolean = iterator.hasNext()
	fun createSnapshot(elapsedTime: Long, elapsedRealtime: Long): ProgressData =
		ProgressData(processedSize, elapsedTime, elapsedRealtime, completedCount, skippedCount, totalCount)
}
