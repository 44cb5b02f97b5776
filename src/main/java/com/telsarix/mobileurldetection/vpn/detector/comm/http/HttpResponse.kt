package com.telsarix.mobileurldetection.vpn.detector.comm.http

import session.Session

/** The response side of a session as the interceptors see it. */
abstract class HttpResponse(val session: Session, val state: HttpState) {
    val pkgName: String
        get() = session.packageName

    val url: String
        get() = state.url ?: (state.scheme + "://" + (session.host ?: session.remote.address))

    val statusCode: Int
        get() = state.statusCode
}
