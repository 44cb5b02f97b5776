/*
 * Callback that receives either a loaded point count or the error, possibly null, that stopped the
 * load.
 */
package com.zenvitec.buzzad.benefit.core.point

interface OnPointLoadedListener {
    fun onPointLoaded(point: Int)
    fun onError(t: Throwable?)
}
