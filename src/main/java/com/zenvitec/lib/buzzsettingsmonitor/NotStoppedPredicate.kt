/*
 * Rx predicate that passes ticks while the shared flag is false, so polling ends on the first tick
 * after the flag turns true.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

internal class NotStoppedPredicate(private val flag: Ref.BooleanRef) :
    Predicate<Long> {
    override fun test(it: Long): Boolean {
        return !flag.element
    }
}
