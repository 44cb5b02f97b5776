/*
 * Builds lookups from the string arrays category_names, category_rules and category_descriptions,
 * pairing them by index. Every call rereads resources into a new HashMap; nothing is cached.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.app.Activity
import com.telsarix.v3mobilesecurity.R

object CategorySet {

    @JvmStatic
    fun get(activity: Activity): HashMap<String, String> {
        // Display name to rule name. A repeated name keeps its last rule, and a rules array
        // shorter than the names array throws.
        val map = HashMap<String, String>()
        val categories = activity.resources.getStringArray(R.array.category_names)
        val rules = activity.resources.getStringArray(R.array.category_rules)

        categories.forEachIndexed { index, value ->
            map[value] = rules[index]
        }

        return map
    }

    @JvmStatic
    fun getCategoryNameFromRuleName(act: Activity, rule_name: String): String? {
        val categorySet = get(act)

        for (key in categorySet.keys) {
            val value = categorySet[key]

            if (rule_name == value) {
                return key
            }
        }

        return null
    }

    @JvmStatic
    fun getCategoryDescFromRuleName(activity: Activity, rulename: String?): String? {
        return getDescription(activity)[rulename]
    }

    private fun getDescription(activity: Activity): HashMap<String, String> {
        // Rule to description, sized by the descriptions array.
        val map = HashMap<String, String>()
        val ruleArray = activity.resources.getStringArray(R.array.category_rules)
        val desc = activity.resources.getStringArray(R.array.category_descriptions)

        desc.forEachIndexed { index, value ->
            map[ruleArray[index]] = value
        }

        return map
    }

    @JvmStatic
    fun getRuleNameFromCategoryName(act: Activity, category_name: String?): String? {
        // A null or unknown name yields null.
        return get(act)[category_name]
    }
}
