package com.telsarix.v3mobilesecurity.personaladviser

import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.category

/**
 * Root of the privacy rule file: the rule categories, each with the operations that decide
 * whether an app belongs to it.
 */
class PrivacyTree(val category: ArrayList<category>)
