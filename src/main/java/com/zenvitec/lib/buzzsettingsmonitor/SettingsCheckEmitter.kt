/*
 * Runs one settings check for one polling tick. If the activity is still alive and its setting is
 * in place, it sets the shared flag, relaunches the activity and emits true; in every case it then
 * completes, so a tick with nothing to report gives an empty inner stream.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class SettingsCheckEmitter(private val mapper: SettingsCheckMapper) :
    ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val activity = mapper.monitor.wrActivity.get()
        if (activity != null && mapper.monitor.hasSet(activity)) {
            mapper.flag.element = true
            mapper.monitor.startActivity(activity)
            if (!emitter.isDisposed) {
                emitter.onNext(mapper.flag.element)
            }
        }
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }
}
