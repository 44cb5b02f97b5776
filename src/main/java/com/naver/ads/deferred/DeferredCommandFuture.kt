/*
 * A FutureTask around a DeferredCommand; its done hook fires on normal finish, failure or cancel,
 * and marks the command done and dequeues it.
 */
package com.naver.ads.deferred

import java.util.concurrent.FutureTask

internal class DeferredCommandFuture(private val task: DeferredExecutors.DeferredCommand) :
    FutureTask<Any?>(task) {
    override fun done() {
        try {
            completeCallback(this.task)
        } catch (e: Exception) {
            this.task.setException(e)
        }
    }

    companion object {
        private fun completeCallback(task: DeferredExecutors.DeferredCommand) {
            task.markDone()
        }
    }
}
