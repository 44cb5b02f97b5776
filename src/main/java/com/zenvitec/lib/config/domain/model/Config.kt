package com.zenvitec.lib.config.domain.model

/**
 * Read-only lookup over a key-value map; absent keys yield null.
 */
internal class Config(private val entities: Map<String, String>) {

    fun getValue(key: String): String? {
        return entities.get(key)
    }
}
