/*
 * Room entity for one stored event row, with a computed UTC timestamp string and a fluent builder
 * that collects fields and passes them to the constructor in build().
 */
package com.zenvitec.bi.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The index on created_at supports lookups and ordering of rows by creation time.
 */
@Entity(
    tableName = "events",
    indices = [
        Index(value = ["created_at"])
    ]
)
data class EventData(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "unit_id") val unitId: Long?,
    @ColumnInfo(name = "type") val type: String?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "attributes") val attributes: String?,
    @ColumnInfo(name = "created_at") val createdAt: Long
) {
    /**
     * Formats the createdAt epoch milliseconds in UTC to whole seconds with a literal Z, so 0
     * becomes 1970-01-01T00:00:00Z; because a new formatter is made on each access, no
     * SimpleDateFormat instance is shared between callers.
     */
    val createdAtString: String
        get() {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date(createdAt))
        }

    class Builder {
        private var eventId: Int = 0
        /**
         * Defaults to 0 rather than null, so a built event has a unit id even when unitId() is
         * never called.
         */
        private var unitId: Long = 0
        private var eventType: String? = null
        private var eventName: String? = null
        private var attributes: String? = null
        private var createdAt: Long = 0

        /**
         * Also stamps createdAt with the current time, so call createdAt() after id() when an
         * explicit timestamp must be kept.
         */
        fun id(id: Int): Builder {
            this.eventId = id
            this.createdAt = System.currentTimeMillis()
            return this
        }

        fun unitId(unitId: Long): Builder {
            this.unitId = unitId
            return this
        }

        fun type(type: String?): Builder {
            this.eventType = type
            return this
        }

        fun name(name: String?): Builder {
            this.eventName = name
            return this
        }

        fun attributes(attributes: String?): Builder {
            this.attributes = attributes
            return this
        }

        fun createdAt(createdAt: Long): Builder {
            this.createdAt = createdAt
            return this
        }

        fun build(): EventData {
            return EventData(eventId, unitId, eventType, eventName, attributes, createdAt)
        }
    }
}
