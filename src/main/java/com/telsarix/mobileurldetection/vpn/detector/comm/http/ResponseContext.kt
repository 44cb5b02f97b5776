package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import java.nio.ByteBuffer
import session.Session

/** Response side of a session: what the chain knows of it, and where its data is finally written. */
class ResponseContext(session: Session, private val writer: PacketWriter, state: HttpState) :
    HttpResponse(session, state) {
    fun write(buffer: ByteBuffer) {
        writer.write(buffer)
    }
}
