package com.telsarix.v3mobilesecurity.personaladviser

import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.category

/**
 * Root of the privacy rule file: the rule categories, each with the operations that decide
 * whether an app belongs to it, and the rule file's version and revision (shown in About).
 */
class PrivacyTree(val category: ArrayList<category>, val version: String? = null, val revision: String? = null)
