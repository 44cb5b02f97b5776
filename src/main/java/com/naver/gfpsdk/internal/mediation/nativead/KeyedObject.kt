package com.naver.gfpsdk.internal.mediation.nativead

/**
 * Implementations must always return a non-null key.
 */
interface KeyedObject {

    val key: String
}
