/*
 * Writes an operation as nested JSON arrays instead of the object form the deserializer reads.
 * Each node becomes an array whose first element is a {name, base} object.
 */
package com.telsarix.v3mobilesecurity.personaladviser.rulemodel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class operationSerializer : JsonSerializer<operation> {
    private fun createItemArray(list: ArrayList<String>): JsonArray {
        val temp = JsonArray()

        for (str in list) {
            temp.add(JsonPrimitive(str))
        }
        return temp
    }

    /**
     * Example: a/b with child c/d holding items [x] yields
     * [{"name":"a","base":"b"},[{"name":"c","base":"d"},["x"]]].
     */
    private fun createObject(op: operation): JsonArray {
        val array = JsonArray()
        val obj = JsonObject()

        obj.addProperty("name", op.name)
        obj.addProperty("base", op.base)
        array.add(obj)

        // Children take priority, so a node with both children and items writes only the children;
        // bits is never written.
        if (op.operation != null) {
            for (childOp in op.operation!!) {
                array.add(createObject(childOp))
            }
        } else if (op.item != null) {
            val itemArray = createItemArray(op.item!!)
            array.add(itemArray)
        }
        return array
    }

    override fun serialize(op: operation, typeofSrc: Type, context: JsonSerializationContext): JsonElement {
        return createObject(op)
    }

}
