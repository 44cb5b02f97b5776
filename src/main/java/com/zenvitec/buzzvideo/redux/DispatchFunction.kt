/*
 * Single-method interface for passing an action on; middleware receives one as next.
 */
package com.zenvitec.buzzvideo.redux

interface DispatchFunction {
    fun dispatch(action: Action)
}
