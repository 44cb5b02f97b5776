package com.telsarix.v3mobilesecurity.main

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs the app's background checks (SafeWindowActivity's page checks and report) on one shared pool. */
class TaskRunner private constructor() {
    private val executor = Executors.newCachedThreadPool()

    fun execute(task: Runnable) = executor.execute(task)

    fun getExecutor(): Executor = executor

    companion object {
        private val instance by lazy { TaskRunner() }

        @JvmStatic
        fun getInstance(context: Context): TaskRunner = instance
    }
}
