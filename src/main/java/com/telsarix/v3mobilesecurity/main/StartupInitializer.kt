package com.telsarix.v3mobilesecurity.main

import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer

/**
 * Runs the androidx.startup initializers the app needs before its services start (WorkManager and
 * the process lifecycle). AppInitializer runs each once, also when the startup provider ran them.
 */
class StartupInitializer {
    fun initialize(context: Context) {
        val initializer = AppInitializer.getInstance(context)
        initializer.initializeComponent(ProcessLifecycleInitializer::class.java)
        initializer.initializeComponent(WorkManagerInitializer::class.java)
    }
}
