package com.zenvitec.buzzvideo.redux

/** Starts and stops watching the phone's call state (CallingStateMiddleware). */
sealed class CallingStateAction : BuzzVideoAction {
    object StartCallingStateChecker : CallingStateAction()
    object StopCallingStateChecker : CallingStateAction()
}
