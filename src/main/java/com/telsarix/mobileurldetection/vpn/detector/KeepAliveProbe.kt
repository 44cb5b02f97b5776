/*
 * Sends one UDP datagram on a new background thread after the delay, then calls onDone on that
 * thread.
 */
package com.telsarix.mobileurldetection.vpn.detector

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.charset.Charset

object KeepAliveProbe {
    // 지연 후 10.8.8.8:8888 로 1바이트 UDP 패킷을 보낸다
    fun sendProbeAfter(delayMillis: Long, onDone: (() -> Unit)? = null) {
        Thread {
            try {
                Thread.sleep(delayMillis)
                val host = InetAddress.getByName("10.8.8.8")
                val payload = "s".toByteArray(Charset.defaultCharset())
                val packet = DatagramPacket(payload, 1, host, 8888)
                DatagramSocket().use { it.send(packet) }
            } catch (e: Exception) {
                // Any failure in sleep, lookup or send, including interruption, ends the thread
                // silently without calling onDone.
                return@Thread
            }
            onDone?.invoke()
        }.start()
    }
}
