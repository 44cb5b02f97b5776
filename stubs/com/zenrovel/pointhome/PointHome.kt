// Stand-in for the PointHome SDK's entry points (PointHomeSDK, the slider builder and its
// callbacks), which the first commit does not hold and which are not served here: a build
// request reports that the service is not available, so no slider is ever built.
package com.zenrovel.pointhome

object PointHomeSDK {
    interface IFrameEventListener {
        fun onIFrameEvent(event: String)
    }

    enum class CallResource { BUTTON, SLIDER, APP }
}
