package websocket

import io.ktor.util.sha1
import io.ktor.util.encodeBase64

// RFC 6455 고정 GUID
private const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

/** 주어진 nonce로 서버가 반환해야 하는 Sec-WebSocket-Accept 값을 계산 */
fun computeAcceptKey(nonce: String): String {
    // Trimming first means surrounding whitespace in the nonce never changes the accept value.
    val bytes = (nonce.trim() + GUID).toByteArray(Charsets.ISO_8859_1)
    return sha1(bytes).encodeBase64()
}
