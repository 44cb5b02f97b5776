package typeinfo

import io.ktor.utils.io.L_2
import java.util.ServiceLoader

/**
 * Each call builds a new ServiceLoader with T's own class loader; it returns null when no provider
 * is registered.
 */
@L_2
inline fun <reified T : Any> firstService(): T? =
    ServiceLoader.load(T::class.java, T::class.java.classLoader).iterator().asSequence().firstOrNull()

@L_2
inline fun <reified T : Any> allServices(): List<T> =
    ServiceLoader.load(T::class.java, T::class.java.classLoader).iterator().asSequence().toList()

/**
 * Lazy: providers are created only as the sequence is consumed.
 */
@L_2
inline fun <reified T : Any> serviceSequence(): Sequence<T> = ServiceLoader.load(T::class.java, T::class.java.classLoader)
    .iterator()
    .asSequence()
