/*
 * Holds a mutable id and name string pair.
 */
package com.telsarix.v3mobilesecurity.personaladviser.rulemodel

class base(var id: String, var name: String)
