/*
 * Callback that receives either a loaded BuzzAdPointConfig or the error, possibly null, that
 * stopped the load.
 */
package com.zenvitec.buzzad.benefit.core.point

interface OnPointConfigLoadedListener {
    fun onPointConfigLoaded(pointConfig: BuzzAdPointConfig)
    fun onError(t: Throwable?)
}
