package com.naver.gfpsdk

/**
 * A [AdProvider] implementation that resolves the theme mode lazily using a provided [Resolver].
 */
class LazyResolverAdapter(private val resolver: Resolver) : AdProvider {
    override val key: String = "lazy"

    /**
     * The resolver is called on every call and nothing is cached, so the returned mode can change
     * between calls.
     */
    override val provider: ThemeMode
        get() = resolver.resolve()

    /**
     * Resolves the [ThemeMode] on demand.
     */
    fun interface Resolver {
        /**
         * Returns the resolved [ThemeMode].
         * @return The [ThemeMode] instance resolved for this adapter.
         */
        fun resolve(): ThemeMode
    }
}
