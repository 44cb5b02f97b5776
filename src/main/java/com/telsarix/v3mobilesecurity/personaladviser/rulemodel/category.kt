/*
 * Names a group of operation rules; the name is fixed and the list is replaceable.
 */
package com.telsarix.v3mobilesecurity.personaladviser.rulemodel

class category(val name: String, var operation: ArrayList<operation>)
