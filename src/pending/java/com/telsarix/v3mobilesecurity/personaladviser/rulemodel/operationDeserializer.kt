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
    private fun createOpObj(obj: JsonObject): operation {
        val temp = operation()
        // A null name or base stops parsing with JsonSyntaxException; item is optional.
        temp.name = obj.H("name").v()
            ?: throw JsonSyntaxException("name tag error")

        temp.base = obj.H("base").v()
            ?: throw JsonSyntaxException("base tag error")

        val childElement = obj.H("item")

        if (childElement != null) {
            val array = childElement.n()
            val items = ArrayList<String>()
            for (item in array) {
                items.add(item.v())
            }
            temp.item = items
        }
        return temp
    }

    private fun parseOperation(obj: JsonObject): operation {
        val childElement = obj.H("operation")

        // The node's own fields are read before any children are attached.
        val temp = createOpObj(obj)

        if (childElement != null) {
            val array = childElement.n()
            temp.operation = parseSubOperation(array)
        }
        return temp
    }

    // Recursively builds the nested operation lists.
    private fun parseSubOperation(array: JsonArray): ArrayList<operation> {
        val subOperation = ArrayList<operation>()
        for (childObj in array) {
            val objChild = childObj.q()
            val childOpElement = objChild.H("operation")
            val temp = createOpObj(objChild)

            if (childOpElement != null) {
                val childArray = childOpElement.n()
                temp.operation = parseSubOperation(childArray)
            }
            // Children keep the order they have in the JSON array.
            subOperation.add(temp)
        }
        return subOperation
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOf: Type, context: JsonDeserializationContext): operation {
        val obj = json.q()
        return parseOperation(obj)
    }
}
