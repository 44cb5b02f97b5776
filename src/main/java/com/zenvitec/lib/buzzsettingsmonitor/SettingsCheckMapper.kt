/*
 * flatMap function that turns each polling tick into a fresh one-shot check stream, passing the
 * emitter this monitor and the flag shared with takeWhile.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class SettingsCheckMapper(
    internal val monitor: SettingsMonitor,
    internal val flag: Ref.BooleanRef
) : Function<Long, Observable<Boolean>> {
    override fun apply(it: Long): Observable<Boolean> {
        return Observable.create(SettingsCheckEmitter(this))
    }
}
