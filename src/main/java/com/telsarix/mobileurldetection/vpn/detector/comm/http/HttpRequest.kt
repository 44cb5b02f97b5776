package com.telsarix.mobileurldetection.vpn.detector.comm.http

import session.Session

/** The request side of a session as the interceptors see it. */
abstract class HttpRequest(val session: Session, val state: HttpState) {
    /** Package of the app that opened the connection. */
    val pkgName: String
        get() = session.packageName

    /** URL of the current request; the session's host when no request line was read. */
    val url: String
        get() = state.url ?: (state.scheme + "://" + (session.host ?: session.remote.address))
}
