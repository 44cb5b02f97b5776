/*
 * Builds an operation tree from a JSON object whose name and base strings are required and whose
 * item string array and operation array are optional. deserialize hands the root to
 * parseOperation. parseSubOperation repeats the same per-node steps for each child array, down to
 * any depth.
 */
package com.telsarix.v3mobilesecurity.personaladviser.rulemodel

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

class operationDeserializer : JsonDeserializer<operation> {
    /**
     * A missing name or base key throws JsonSyntaxException; bits is never read, so it keeps -1.
     */
    private fun createOpObj(obj: JsonObject): operation {
        val temp = operation()
        temp.name = obj.get("name")?.asString
            ?: throw JsonSyntaxException("name tag error")

        temp.base = obj.get("base")?.asString
            ?: throw JsonSyntaxException("base tag error")

        val childElement = obj.get("item")

        // Without an item key the field stays null, while an empty array gives an empty list.
        if (childElement != null) {
            val array = childElement.asJsonArray
            val items = ArrayList<String>()
            for (item in array) {
                items.add(item.asString)
            }
            temp.item = items
        }
        return temp
    }

    private fun parseOperation(obj: JsonObject): operation {
        val childElement = obj.get("operation")

        val temp = createOpObj(obj)

        if (childElement != null) {
            val array = childElement.asJsonArray
            temp.operation = parseSubOperation(array)
        }
        return temp
    }

    // Recursively builds the nested operation lists.
    private fun parseSubOperation(array: JsonArray): ArrayList<operation> {
        val subOperation = ArrayList<operation>()
        for (childObj in array) {
            // Each array element must be an object, because asJsonObject throws otherwise.
            val objChild = childObj.asJsonObject
            val childOpElement = objChild.get("operation")
            val temp = createOpObj(objChild)

            if (childOpElement != null) {
                val childArray = childOpElement.asJsonArray
                temp.operation = parseSubOperation(childArray)
            }
            subOperation.add(temp)
        }
        return subOperation
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOf: Type, context: JsonDeserializationContext): operation {
        val obj = json.asJsonObject
        return parseOperation(obj)
    }
}
