/*
 * A server-sent event carrying data of any type. serializeData turns the data into text with the
 * caller's serializer and then renders it through SseFormat.format, while toString only lists the
 * raw fields.
 */
package net.galnevel

import io.ktor.utils.io.InternalAPI

data class TypedSseEvent<T>(
    override val data: T? = null,
    override val event: String? = null,
    override val id: String? = null,
    override val retry: Long? = null,
    override val comments: String? = null,
) : ServerSentEvent<T> {
    /**
     * Formats this event, turning the data into a string with the given serializer.
     */
    @InternalAPI
    fun serializeData(serializer: (T) -> String): String {
        // Null data skips the serializer and is passed on as null.
        return SseFormat.format(data?.let(serializer), event, id, retry, comments)
    }

    override fun toString(): String {
        return "TypedServerSentEvent(data=$data, event=$event, id=$id, retry=$retry, comments=$comments)"
    }
}
