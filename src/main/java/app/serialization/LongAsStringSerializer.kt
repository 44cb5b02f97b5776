/*
 * Lets a Long value be written as text, such as "42" in JSON, and turns that text back into a Long
 * when reading.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes Long as String and deserializes String as Long
 */
object LongAsStringSerializer : KSerializer<Long> {
    override val descriptor = PrimitiveSerialDescriptor(
        "kotlinx.serialization.LongAsStringSerializer",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): Long =
        decoder.decodeString().toLong()

    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeString(value.toString())
    }

}
