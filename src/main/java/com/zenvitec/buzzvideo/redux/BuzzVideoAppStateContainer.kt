/*
 * Declares one accessor for a BuzzVideoState, which the root state data class implements.
 */
package com.zenvitec.buzzvideo.redux

interface BuzzVideoAppStateContainer {
    fun buzzVideoState(): BuzzVideoState
}
