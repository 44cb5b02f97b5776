/*
 * A server-sent event whose data is already text; toString renders all five fields through
 * SseFormat.format.
 */
package net.galnevel

data class SseEvent(
    override val data: String? = null,
    override val event: String? = null,
    override val id: String? = null,
    override val retry: Long? = null,
    override val comments: String? = null,
) : ServerSentEvent<String> {
    override fun toString(): String {
        return SseFormat.format(data, event, id, retry, comments)
    }
}
