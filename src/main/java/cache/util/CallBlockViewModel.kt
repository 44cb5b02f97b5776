package cache.util

import UDsfl.V_2
import UDsfl.w_2
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

class CallBlockViewModel(
    duration: Long,
    timeUnit: TimeUnit,
    concurrencyLevel: Int
) {
    /**
     * One SSLContext is kept per distinct host string. Hosts differing only in case are separate
     * keys.
     */
    private val cache: V_2<String, SSLContext> = w_2.l()
        .c(duration, timeUnit)
        .b(concurrencyLevel)
        .d()

    fun load(host: String, factory: Callable<SSLContext>): SSLContext = cache.a(host, factory)

    fun clear(): Unit = cache.a()
}
