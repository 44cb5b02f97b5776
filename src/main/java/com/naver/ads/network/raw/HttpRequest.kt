/*
 * Bundles request properties, optional tags and an optional cancellation signal, which is handed
 * to CancellationHolder.
 */
package com.naver.ads.network.raw

import com.naver.ads.deferred.CancellationHolder
import com.naver.ads.deferred.CancellationSignal2

class HttpRequest @JvmOverloads constructor(
    val properties: HttpRequestProperties,
    val tags: Map<Any, Any> = emptyMap(),
    val cancellationSignal: CancellationSignal2? = null
) : CancellationHolder(cancellationSignal)
