/*
 * Bundles a frame type and length with the Source carrying its packet.
 */
package tls

import kotlinx.io.Source

internal class Frame(val type: FrameType, val length: Int, val packet: Source)
