/*
 * Root state that wraps one BuzzVideoState, built by default when omitted, and returns it through
 * the container interface.
 */
package com.zenvitec.buzzvideo.redux

/**
 * A global state tree
 */
data class BuzzVideoAppState(
    val buzzVideoState: BuzzVideoState = BuzzVideoState(),
) : BuzzVideoAppStateContainer {
    override fun buzzVideoState(): BuzzVideoState = buzzVideoState
}
