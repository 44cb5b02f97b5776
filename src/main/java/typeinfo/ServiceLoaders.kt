/*
 * Looks up implementations of a reified interface through ServiceLoader, searching the class
 * loader that loaded that interface.
 */
package typeinfo

import io.ktor.utils.io.InternalAPI
import java.util.ServiceLoader

@InternalAPI
inline fun <reified T : Any> firstService(): T? =
    ServiceLoader.load(T::class.java, T::class.java.classLoader).iterator().asSequence().firstOrNull()

@InternalAPI
inline fun <reified T : Any> allServices(): List<T> =
    ServiceLoader.load(T::class.java, T::class.java.classLoader).iterator().asSequence().toList()

@InternalAPI
inline fun <reified T : Any> serviceSequence(): Sequence<T> = ServiceLoader.load(T::class.java, T::class.java.classLoader)
    .iterator()
    .asSequence()
