/*
 * One rule node with a name, a base, optional child operations and optional item strings, so nodes
 * nest into a tree.
 */
package com.telsarix.v3mobilesecurity.personaladviser.rulemodel

class operation {
    var name: String? = null
    /**
     * No constructor or shown adapter sets this, so it stays -1.
     */
    var bits: Int = -1
    var base: String? = null
    var operation: ArrayList<operation>? = null
    var item: ArrayList<String>? = null

    constructor()

    constructor(
        name: String?,
        base: String?,
        operation: ArrayList<operation>?,
        item: ArrayList<String>?
    ) {
        this.name = name
        this.base = base
        // Both lists are copied, and passing null for either throws at !!.
        this.operation = ArrayList(operation!!)
        this.item = ArrayList(item!!)
    }

    fun setOperation(operation: operation) {
        if (this.operation == null) this.operation = ArrayList<operation>()

        this.operation!!.add(operation)
    }
}
