/*
 * Exposes a body's buffer as an InputStream through BufferInputStream.
 */
package io.buffer

import com.telsarix.mobileurldetection.vpn.detector.comm.body.BodyBase

class BodyInputStream(body: BodyBase) : BufferInputStream(body.getBuffer())
