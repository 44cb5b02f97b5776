/*
 * Reads and writes consent and tracking flags in one SharedPreferences file that init opens once.
 * Until init succeeds, preferences is null, so getters return null, false or -1 and setters do
 * nothing.
 */
package consent

import ads.services.NaverAdsLogger
import android.content.Context
import android.content.SharedPreferences

object ConsentFlags {

    const val TAG = "NasConsentFlags" // Log tag

    const val PREFERENCES_SUFFIX = "_" + "preferences"
    const val DEFAULT_INT = -1 // Default value returned by getGdprApplies.

    const val KEY_GDPR_APPLIES = "IABTCF_gdprApplies"
    const val KEY_TC_STRING = "IABTCF_TCString"
    const val KEY_US_PRIVACY = "IABUSPrivacy_String"
    const val KEY_CACHED_TFCD = "com.naver.ads.cached.tfcd"
    const val KEY_CACHED_TFUA = "com.naver.ads.cached.tfua"
    const val KEY_CACHED_LIMITED_ID = "com.naver.ads.cached.limitedId"

    var preferences: SharedPreferences? = null

    /**
     * Null when init has not run or the key is unset, so an unset value can be told apart from
     * false.
     */
    @JvmStatic
    val cachedTfcd: Boolean? get() = if (preferences?.contains(KEY_CACHED_TFCD) ?: return null) preferences?.getBoolean(KEY_CACHED_TFCD, false) else null

    @JvmStatic
    val cachedTfua: Boolean? get() = if (preferences?.contains(KEY_CACHED_TFUA) ?: return null) preferences?.getBoolean(KEY_CACHED_TFUA, false) else null

    @JvmStatic
    fun setCachedTfcd(tfcd: Boolean?) {
        // Passing null removes the key, so cachedTfcd reads null again.
        preferences?.edit()?.also { if (tfcd != null) it.putBoolean(KEY_CACHED_TFCD, tfcd).apply() else it.remove(KEY_CACHED_TFCD).apply() }
    }

    @JvmStatic
    fun setCachedTfua(tfua: Boolean?) {
        preferences?.edit()?.also { if (tfua != null) it.putBoolean(KEY_CACHED_TFUA, tfua).apply() else it.remove(KEY_CACHED_TFUA).apply() }
    }

    @JvmStatic
    fun getGdprApplies(): Int {
        // Yields -1 when the key is absent or preferences is null.
        return preferences?.getInt(KEY_GDPR_APPLIES, DEFAULT_INT) ?: DEFAULT_INT
    }

    @JvmStatic
    fun getTcString(): String? {
        return preferences?.getString(KEY_TC_STRING, null)
    }

    @JvmStatic
    fun getUsPrivacyString(): String? {
        return preferences?.getString(KEY_US_PRIVACY, null)
    }

    /**
     * Reads false when the key is absent.
     */
    var isLimitedId: Boolean
        get() = preferences?.contains(KEY_CACHED_LIMITED_ID)?.let { preferences?.getBoolean(KEY_CACHED_LIMITED_ID, false) } ?: false
        @JvmStatic set(limitedId) { preferences?.edit()?.also { it.putBoolean(KEY_CACHED_LIMITED_ID, limitedId).apply() } }

    @JvmStatic
    fun init(context: Context) {
        // Only the first successful call opens the file; later calls are ignored.
        if (preferences == null) {
            // This is the file name Android uses for an app's default shared preferences.
            val prefsName = context.packageName + PREFERENCES_SUFFIX
            try {
                preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            } catch (e: Exception) {
                // On failure preferences stays null, so a later init call retries.
                NaverAdsLogger.warn(TAG, "Couldn't get SharedPreferences ${e.message}")
            }
        }
    }

    @JvmStatic
    fun isConsentGranted(): Boolean {
        // Absent keys count as false, so this is true only if a cached flag was stored as true.
        return preferences?.getBoolean(KEY_CACHED_TFCD, false) == true
                || preferences?.getBoolean(KEY_CACHED_TFUA, false) == true
    }

    fun isTrackingRestricted(): Boolean {
        return isLimitedId || isConsentGranted()
    }

}
