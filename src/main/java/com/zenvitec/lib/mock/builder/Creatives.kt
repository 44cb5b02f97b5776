/*
 * List of creative maps, filled by DSL blocks that configure a builder and append its built map.
 */
package com.zenvitec.lib.mock.builder

class Creatives : ArrayList<Map<String, Any>>() {
    fun creativeNative(block: CreativeNativeBuilder.() -> Unit) {
        this.add(CreativeNativeBuilder().also(block).build())
    }

    fun creativeVideo(block: CreativeVideoBuilder.() -> Unit) {
        this.add(CreativeVideoBuilder().also(block).build())
    }
}
