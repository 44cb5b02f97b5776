/*
 * Discovers SDK initializer classes listed in the meta-data of NasInitProvider's manifest entry,
 * creates one instance of each, and keeps the instances for later queries. initialize must run
 * first. It loads the matching classes into initializerClasses and then constructs and starts each
 * one into initializers. getUserAgent and getNeloReportOptions read those shared sets afterwards.
 * Callbacks from each initializer go through InitCallback to NasFlags and NeloLogger.
 */
package ads.internal.support

import ads.lifecycle.LifecycleEvent
import ads.services.NeloReportOptions
import ads.services.SdkInitializer
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.analytics.EventHub
import com.naver.ads.NasInitProvider
import com.naver.ads.util.ClassPresenceChecker
import com.naver.ads.util.ContextStringCreator
import com.naver.ads.util.ContextStringFactory
import java.util.concurrent.atomic.AtomicBoolean

internal object AdsInitializer {

    private const val INITIALIZER_KEY = "com.naver.ads.nasinitializer"

    /**
     * Set by the first initialize call, so later calls from any thread do nothing.
     */
    val initialized = AtomicBoolean(false)
    val initializerClasses: MutableSet<Class<out SdkInitializer>> = mutableSetOf()
    val initializers: MutableSet<SdkInitializer> = mutableSetOf()

    var userAgent: String? = null
    var userAgentFactory: ContextStringFactory = ContextStringCreator()

    @JvmStatic
    fun getUserAgent(context: Context): String {
        // A custom factory of the last registered initializer overrides the default one
        val newFactory = initializers
            .map { it.userAgentFactory }
            .lastOrNull { it !is ContextStringCreator }
            ?: ContextStringCreator()

        // Factories are compared with equals. When the chosen one differs from the stored one, the
        // user agent is rebuilt with it and cached; otherwise the cached value is reused, or built
        // on first use.
        return if (userAgentFactory != newFactory) {
            userAgentFactory = newFactory
            newFactory.create(context).also {
                userAgent = it
            }
        } else {
            userAgent ?: newFactory.create(context).also {
                userAgent = it
            }
        }
    }

    @JvmStatic
    fun getNeloReportOptions(): List<NeloReportOptions> {
        // One entry per initializer that supplies options, in the order the initializers were
        // added.
        return initializers.mapNotNull { it.neloReportOptions }.toList()
    }

    @JvmStatic
    fun initialize(context: Context, userId: String, eventHub: EventHub) {
        if (initialized.compareAndSet(false, true)) {
            val providerInfo = try {
                val cName = ComponentName(context.packageName, NasInitProvider::class.java.name)
                // Throws when NasInitProvider is not declared in the app's manifest, because its
                // meta-data is the only source of initializer classes.
                context.packageManager.getProviderInfo(cName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalStateException(e)
            }

            // Classes must be loaded before createInitializers runs, because it iterates
            // initializerClasses.
            loadInitializerClasses(providerInfo.metaData)
            createInitializers(context, userId, eventHub)
        }
    }

    // Meta-data keys whose value is the initializer marker are the class names to load
    private fun loadInitializerClasses(bundle: Bundle?) {
        if (bundle != null) {
            try {
                // A value that is not a string never matches. A null from loadClassOrNull drops
                // that key instead of failing.
                bundle.keySet()
                    .filter { INITIALIZER_KEY.equals(bundle.getString(it, null), ignoreCase = true) }
                    .mapNotNull { ClassPresenceChecker.loadClassOrNull(it, SdkInitializer::class.java) }
                    .let { initializerClasses.addAll(it) }
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException(e)
            }
        }
    }

    private fun createInitializers(context: Context, userId: String, eventHub: EventHub) {
        initializerClasses.forEach { clazz ->
            try {
                // Each class needs a no-argument constructor. The instance is added only after
                // create returns, and any failure stops the remaining classes with an
                // IllegalStateException.
                clazz.getDeclaredConstructor().newInstance().also { sdk ->
                    sdk.create(context, userId, eventHub, InitCallback())
                    initializers.add(sdk)
                }
            } catch (th: Throwable) {
                throw IllegalStateException(th)
            }
        }
    }
    /**
     * Receives results from each initializer's create call and forwards them. The lifecycle states
     * are dropped when NeloLogger has no fragmentComponent.
     */
    private class InitCallback : SdkInitializer.InitializerListener {
        override fun onExtras(extras: Bundle) {
            NasFlags.putExtras(extras)
        }

        override fun onIgnoreFragmentLifecycleStates(ignoreFragmentLifecycleStates: Set<LifecycleEvent>) {
            NeloLogger.fragmentComponent?.setIgnoreFragmentLifecycleStates(ignoreFragmentLifecycleStates)
        }
    }
}
