package com.naver.ads.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that starts with a value and is read and written under a lock.
 */
class PropertyDelegate<T>(initialValue: T) : ReadWriteProperty<Any?, T> {
    @Volatile
    private var value: T = initialValue

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
