/*
 * Scans user text against remotely configured privacy rules and reports the category of the first
 * rule that matches, together with the matched text. The rule data is a companion field shared by
 * every instance. It is parsed from the remote config key privacy_rule and replaced by
 * reloadRuleData, and updateVersionIfChanged compares its version with the one kept in
 * preferences. checkPrivacy walks each rule, then each of its patterns, then each input line, and
 * returns on the first hit, so rule order decides which category wins.
 */
package lorrador

import android.content.Context
import app.remoteconfig.RemoteUtil
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyrule.PrivacyResult
import com.telsarix.v3mobilesecurity.privacyrule.PrivacyRuleData
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson

class LorraDor {
    companion object {
        const val versionPrefKey = "pref_privacy_rule_version"
        /**
         * Any failure while fetching or parsing falls back to a default PrivacyRuleData instead of
         * throwing.
         */
        var ruleData = kotlin.runCatching {
            Gson().fromJson(RemoteUtil.getString("privacy_rule"), PrivacyRuleData::class.java)
        }.getOrDefault(PrivacyRuleData())
        /**
         * Matches an http or https link at the start of the line or after whitespace; plain-text
         * checks ignore matches that lie inside these spans.
         */
        val urlRegex = Regex("((^|\\s)(?i:http|https)://[\\w,.\\-!/\\\\()=?`*;:_{}\\[\\]|~^@.-_+#%&\"'<>\$]*)")
        private fun buildCheckLog(text: String) = "LorraDor, checkPrivacy, inputText: $text"
        private fun buildUpdateLog(oldVer: String?) = "LorraDor, isRuleUpdated, oldVer: $oldVer, ruleData.version: ${ruleData.version}"
    }

    fun checkPrivacy(type: ContentType, text: String): PrivacyResult {
        VmdLogger.debug { buildCheckLog(text) }
        var result = PrivacyResult(PrivacyType.NONE, "")
        // Each line is checked on its own, so a pattern never matches across a line break.
        val plainTexts = text.split("\n")
        ruleData.rule?.forEach { rule ->
            rule.rex?.forEach { pattern->
                var match: String = ""
                when(type) {
                    ContentType.PLAINTEXT -> {
                        plainTexts.forEach {
                            // The run block stores the found text in match and then tests it, so
                            // an empty result moves on to the next line.
                            if (findStandaloneMatch(it, Regex(pattern).findAll(it), urlRegex.findAll(it)).run { match = this; isNotEmpty() }) {
                                // A hit whose rule category matches no PrivacyType is still
                                // returned, labelled NONE.
                                return PrivacyResult(PrivacyType.entries.find { it.category == rule.category } ?: PrivacyType.NONE, match)
                            }
                        }
                    }
                    ContentType.PICTURE -> {
                        plainTexts.forEach {
                            // For pictures the whole line must match the pattern, with no URL or
                            // spacing checks.
                            Regex(pattern).matchEntire(it)?.let {
                                return PrivacyResult(PrivacyType.entries.find { it.category == rule.category } ?: PrivacyType.NONE, it.value ?: "")
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no pattern matched, so the result is NONE with empty text.
        return result
    }

    /**
     * Returns the first match that lies inside no URL and is bounded by spaces or the line edges,
     * or an empty string if there is none.
     */
    private fun findStandaloneMatch(lineText: String, targetSequence: Sequence<MatchResult>, urlSequence: Sequence<MatchResult>): String {
        try {
            // Matches are produced lazily, so regex matching runs here, inside the try.
            targetSequence.forEach { target ->
                if (urlSequence.none { url -> url.isRangeWithin(target) }) {
                    val start = target.range.first
                    val end = target.range.last
                    if (start < 0 || end >= lineText.length) return@forEach
                    if (start == 0) {
                        // At the line start a match must end the line or be followed by a space:
                        // in "12 x" the range 0..1 is accepted, in "12x" it is not.
                        if ((lineText.length - 1 > end && lineText[end + 1] == ' ') || end == lineText.length -1) return target.value
                    } else if (lineText[start - 1] == ' ' || (lineText.length - 1 > end && lineText[end + 1] == ' ')) {
                        return target.value
                    }
                }
            }
        } catch (e: Exception) {
            // a failing match counts as no match
        }
        return ""
    }

    private fun MatchResult.isRangeWithin(other: MatchResult): Boolean {
        val otherRange = other.range.first..other.range.last
        val thisRange = range.first..range.last
        // True when this match's range encloses the other's range, ends included; a URL at 0..20
        // encloses a target at 8..12.
        return thisRange.first <= otherRange.first && otherRange.last <= thisRange.last
    }

    fun updateVersionIfChanged(context: Context?): Boolean {
        // An unset preference counts as version 1.0. When the versions differ, the method returns
        // the result of storing the new one, and it returns false when they are equal.
        return PreferenceStore.getString(context, versionPrefKey, "1.0")
            .run { VmdLogger.debug { buildUpdateLog(this) }; this }
            .takeIf { it != ruleData.version }
            ?.run {
                PreferenceStore.putString(context, versionPrefKey, ruleData.version)
            } ?: false
    }

    fun reloadRuleData() {
        // Replaces the shared rule data for all instances, with the same fallback as the first
        // load.
        ruleData = kotlin.runCatching {
            Gson().fromJson(RemoteUtil.getString("privacy_rule"), PrivacyRuleData::class.java)
        }.getOrDefault(PrivacyRuleData())
    }
}
