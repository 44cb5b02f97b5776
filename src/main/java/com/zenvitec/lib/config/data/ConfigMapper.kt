/*
 * Flattens a list of ConfigNode key/value pairs into a Config backed by a HashMap; when two nodes
 * share a key, the later one wins.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.domain.model.Config
import io.swagger.client.model.ConfigNode

internal class ConfigMapper {
    fun transform(configs: List<ConfigNode>): Config {
        return HashMap<String, String>().apply {
            configs.forEach {
                put(it.key, it.value)
            }
        }.let {
            Config(it)
        }
    }
}
