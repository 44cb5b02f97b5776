package tls

import kotlinx.io.E_2

/**
 * length is kept beside packet and is not derived from it here.
 */
internal class Frame(val type: FrameType, val length: Int, val packet: E_2)
