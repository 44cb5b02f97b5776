package com.telsarix.v3mobilesecurity.main

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManagerInitializer

/**
 * Runs the androidx.startup initializers the app needs before its services start (WorkManager and
 * the process lifecycle). AppInitializer runs each once, also when the startup provider ran them.
 * A host that starts no content providers (Robolectric) gets the provider's manifest entry run here.
 */
class StartupInitializer {
    fun initialize(context: Context) {
        val initializer = AppInitializer.getInstance(context)
        if (!initializer.isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            val provider = ComponentName(context, InitializationProvider::class.java)
            InitializationProvider().attachInfo(context, context.packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA))
        }
        initializer.initializeComponent(ProcessLifecycleInitializer::class.java)
        initializer.initializeComponent(WorkManagerInitializer::class.java)
    }
}
