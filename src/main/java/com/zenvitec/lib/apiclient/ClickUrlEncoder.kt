/*
 * Fills the placeholder tokens in a click URL template with reward values, the current hour slot,
 * URL-encoded user, payload, extra and session values, and an MD5 check value. encode reads
 * identifying query parameters from the raw URL and joins them with the user id, slot and rewards
 * into a colon-separated string. It hashes that string, then substitutes every token in one chain
 * of replacements. The slot is computed once, so the hashed slot and the substituted slot match.
 */
package com.zenvitec.lib.apiclient

import android.net.Uri
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class ClickUrlEncoder(private val gson: Gson) {
    /**
     * Rounds the current time down to the start of an hour, in epoch seconds, shifted by offset
     * hours; e.g. at 7205 s with offset 0, 7205/3600 = 2, giving 7200.
     */
    private fun getSlotTime(offset: Int): Int {
        val hourInSec = 3600
        return (System.currentTimeMillis() / 1000 / hourInSec + offset).toInt() * hourInSec
    }

    /**
     * Returns the lowercase hex MD5 digest, or an empty string when the algorithm is unavailable.
     */
    private fun md5(input: String): String {
        return try {
            val algorithm = "MD5"
            val md5 = MessageDigest.getInstance(algorithm)
            val messageDigest = md5.digest(input.toByteArray())
            // Signum 1 reads the digest as unsigned, so the hex form never gets a minus sign.
            val bigInt = BigInteger(1, messageDigest)

            // pad with leading zeros
            String.format(Locale.US, "%0" + (messageDigest.size shl 1) + "x", bigInt)
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * Leaves the placeholder untouched when the replacement is empty, which also covers a failed
     * urlEncode.
     */
    private fun String.replaceIfNotEmpty(oldValue: String, newValue: String, ignoreCase: Boolean = false) =
            if (newValue.length > 0)
                replace(oldValue, newValue, ignoreCase)
            else
                this

    private fun String.urlEncode(): String {
        return try {
            // Form encoding, so spaces become plus signs rather than %20.
            URLEncoder.encode(this, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    fun encode(
        rawClickUrl: String,
        baseReward: Int,
        reward: Int,
        userId: String,
        campaignExtra: Map<String, String>,
        campaignPayload: String,
        sessionId: String
    ): String {
        return try {
            val slot = getSlotTime(0)
            val uri = Uri.parse(rawClickUrl)
            // Absent parameters come back null and are formatted as the text null in the hashed
            // input.
            val deviceId = uri.getQueryParameter("device_id")
            val ifa = uri.getQueryParameter("ifa")
            val unitId = uri.getQueryParameter("unit_id")
            val campaignId = uri.getQueryParameter("campaign_id")
            val campaignType = uri.getQueryParameter("campaign_type")
            val campaignName = uri.getQueryParameter("campaign_name")
            val campaignOwnerId = uri.getQueryParameter("campaign_owner_id")
            val campaignIsMedia = uri.getQueryParameter("campaign_is_media")
            val input = String.format(
                    Locale.US,
                    "buz:%s:%s:%s:%s:%s:%s:%s:%s:%s:%d:%d:%d",
                    deviceId,
                    ifa,
                    userId,
                    unitId,
                    campaignId,
                    campaignType,
                    campaignName,
                    campaignOwnerId,
                    campaignIsMedia,
                    slot,
                    reward,
                    baseReward
            )
            val md5hash = md5(input)
            // __check__ uses plain replace, so an empty hash still removes the token.
            rawClickUrl
                    .replace("__slot__", slot.toString())
                    .replace("__base_reward__", baseReward.toString())
                    .replace("__reward__", reward.toString())
                    .replaceIfNotEmpty("__unit_device_token__", userId.urlEncode())
                    .replaceIfNotEmpty("__campaign_payload__", campaignPayload.urlEncode())
                    .replaceIfNotEmpty("__campaign_extra__", gson.toJson(campaignExtra).urlEncode())
                    .replace("__check__", md5hash)
                    .replaceIfNotEmpty("__session_id__", sessionId.urlEncode())
        } catch (e: Throwable) {
            // Any Throwable, from parsing, formatting or JSON, falls back to the unfilled URL.
            e.printStackTrace()
            rawClickUrl
        }
    }
}
