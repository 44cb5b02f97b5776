package com.zenvitec.bi.entity

/** One tracked event: the unit it belongs to (0 for none), its type and name, and when it happened. */
data class Event(
    val unitId: Long,
    val type: String?,
    val name: String?,
    val attributes: Map<String, Any?>?,
    val createdAt: Long
)
