/*
 * Persists the scan state in two private SharedPreferences files. The settings file holds
 * timestamps, encrypted email entries, daily counters, the running flag and a pending OTP result.
 * The data file holds leak lists, each keyed by the SHA-1 digest of the current target email's
 * JSON. The leaks property is an in-memory copy: loadLeaks fills it from that key and saveLeaks
 * writes it back, so both follow whichever target is stored at call time. All writes use apply(),
 * which commits to disk asynchronously.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import android.content.Context
import android.content.SharedPreferences
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson
import ixrolix.dto.OtpResultDto
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.toLongOrDefault

class IxroLixStore(private val context: Context) {
    companion object {
        private const val SETTINGS_PREF_FILE = "com.telsarix.v3mobilesecurity.soda._preferences_dark_web_setting"
        private const val DATA_PREF_FILE = "com.telsarix.v3mobilesecurity.soda._preferences_dark_web_data"
        private const val LAST_SEARCH_KEY = "last_search_millis"
        private const val LAST_VIEW_KEY = "last_view_millis"
        private const val EMAILS_KEY = "emails"
        private const val TARGET_EMAIL_KEY = "target_email"
        private const val MAIL_CHANGE_COUNT_KEY = "today_mail_change_count"
        private const val SCAN_COUNT_KEY = "today_scan_count"
        private const val SCAN_RUNNING_KEY = "is_scan_running"
        private const val MAIL_REGISTER_REQUIRED_KEY = "is_mail_register_required_mail"
        private const val OTP_TIMEOUT_KEY = "otp_timeout"

        private fun encryptFailMessage(): String = "Fail to encrypt IxroLixEmailData "
    }

    /**
     * Order matters: the leak list is blanked under the old target's digest before the target is
     * replaced. Doing it afterwards would write under the placeholder email's digest and leave the
     * old list in place.
     */
    fun clearAll() {
        val prefs = dataPreferences()
        prefs.edit().putString(getTargetEmail().sha1Digest(), Gson().toJson(LeakList(emptyList()))).apply()
        leaks = emptyList()
        setTargetEmail(IxroLixEmail("", -1L))
        setLastSearchMillis(-1L)
        setLastViewMillis(-1L)
        setEmails(emptySet())
    }

    var leaks: List<IxroLixLeak> = emptyList()

    private fun settingsPreferences(): SharedPreferences =
        context.getSharedPreferences(SETTINGS_PREF_FILE, Context.MODE_PRIVATE)
    private fun dataPreferences(): SharedPreferences =
        context.getSharedPreferences(DATA_PREF_FILE, Context.MODE_PRIVATE)

    fun getLastSearchMillis(): Long =
        settingsPreferences().getLong(LAST_SEARCH_KEY, -1L)

    fun setLastSearchMillis(value: Long) {
        settingsPreferences().edit().putLong(LAST_SEARCH_KEY, value).apply()
    }

    fun getLastViewMillis(): Long =
        settingsPreferences().getLong(LAST_VIEW_KEY, -1L)

    fun setLastViewMillis(value: Long) {
        settingsPreferences().edit().putLong(LAST_VIEW_KEY, value).apply()
    }

    /**
     * Entries that fail to decrypt become placeholder emails with an empty address and -1.
     * IxroLixEmail keeps identity equality, so toSet keeps each placeholder as a separate object.
     */
    fun getEmails(): Set<IxroLixEmail> {
        val encrypted = settingsPreferences().getStringSet(EMAILS_KEY, emptySet()) ?: emptySet()
        val decrypted = encrypted.map {
            IxroLixEmail.decrypt(it) ?: IxroLixEmail("", -1L)
        }

        return decrypted.toSet()
    }

    /**
     * An entry whose encryption fails becomes an empty string, and several such entries collapse
     * into one set element.
     */
    fun setEmails(value: Set<IxroLixEmail>) {
        val encrypted = value.map { it.encrypt() }.toSet()

        // Save for emails
        val settingsPrefs = settingsPreferences()
        settingsPrefs.edit().putStringSet(EMAILS_KEY, encrypted).apply()
    }

    /**
     * An unset or undecryptable value yields the placeholder ("", -1L) instead of null.
     */
    fun getTargetEmail(): IxroLixEmail {
        val prefs = settingsPreferences()
        val encrypted = prefs.getString(TARGET_EMAIL_KEY, "") ?: ""
        return IxroLixEmail.decrypt(encrypted) ?: IxroLixEmail("", -1L)
    }

    /**
     * On encryption failure the previously stored target is left unchanged.
     */
    fun setTargetEmail(value: IxroLixEmail) {
        val prefs = settingsPreferences()
        val encrypted = value.encrypt()
        if (encrypted.isEmpty()) {
            VmdLogger.logger.warn { encryptFailMessage() }
        } else {
            prefs.edit().putString(TARGET_EMAIL_KEY, encrypted).apply()
        }
    }

    /**
     * The value is stored as "epochDay;count". "19000;3" returns 3 only while today's epoch day is
     * 19000, and returns 0 afterwards, so the count resets daily without any write. A missing
     * value or one not split into two parts returns 0.
     */
    fun getTodayMailChangeCount(): Int {
        val prefs = settingsPreferences()
        val serializedCount = prefs.getString(MAIL_CHANGE_COUNT_KEY, "0;0") ?: "0;0"
        val elements = serializedCount.split(";")
        if (elements.size == 2) {
            val day = elements[0].toLongOrNull() ?: 0L
            val count = elements[1].toIntOrNull() ?: 0
            val today = LocalDate.ofEpochDay(day) == LocalDate.now()
            return if (today) count else 0
        }

        return 0
    }

    /**
     * Stamps the count with today's date, so a value written yesterday reads back as 0.
     */
    fun setTodayMailChangeCount(count: Int) {
        val prefs = settingsPreferences()
        var serializedCount = LocalDate.now().toEpochDay().toString() + ";" + count
        prefs.edit().putString(MAIL_CHANGE_COUNT_KEY, serializedCount).apply()
    }

    /**
     * Uses the same "epochDay;count" format and daily reset as the mail change count.
     */
    fun getTodayScanCount(): Int {
        val prefs = settingsPreferences()
        val serializedCount = prefs.getString(SCAN_COUNT_KEY, "0;0") ?: "0;0"
        val elements = serializedCount.split(";")
        if (elements.size == 2) {
            val day = elements[0].toLongOrDefault(0L)
            val count = elements[1].toIntOrNull() ?: 0
            val today = LocalDate.ofEpochDay(day) == LocalDate.now()
            return if (today) count else 0
        }

        return 0
    }

    fun setTodayScanCount(count: Int) {
        val prefs = settingsPreferences()
        var serializedCount = LocalDate.now().toEpochDay().toString() + ";" + count
        prefs.edit().putString(SCAN_COUNT_KEY, serializedCount).apply()
    }

    fun isScanRunning(): Boolean {
        val prefs = settingsPreferences()
        return prefs.getBoolean(SCAN_RUNNING_KEY, false)
    }

    fun setIsScanRunning(value: Boolean) {
        settingsPreferences().edit().putBoolean(SCAN_RUNNING_KEY, value).apply()
    }

    /**
     * An empty string stands for null. A JSON parse failure also returns null, without logging.
     */
    fun getMailRegisterRequiredMail(): OtpResultDto? {
        val serializedOtpResultDto = settingsPreferences().getString(MAIL_REGISTER_REQUIRED_KEY, "") ?: ""
        if (serializedOtpResultDto == "") {
            return null
        }

        try {
            return Gson().fromJson(serializedOtpResultDto, OtpResultDto::class.java)
        } catch (ex: Exception) {
            return null
        }
    }

    fun setMailRegisterRequiredMail(value: OtpResultDto?) {
        val serializedOtpResultDto = when (value == null) {
            true -> ""
            else -> Gson().toJson(value)
        }

        settingsPreferences().edit().putString(MAIL_REGISTER_REQUIRED_KEY, serializedOtpResultDto).apply()
    }

    /**
     * Returns -1 when no timeout has been stored.
     */
    fun getOtpTimeoutMillis(): Long {
        return settingsPreferences().getLong(OTP_TIMEOUT_KEY, -1L)
    }

    fun setOtpTimeoutMillis(value: Long) {
        settingsPreferences().edit().putLong(OTP_TIMEOUT_KEY, value).apply()
    }

    /**
     * Wrapping the list in a concrete class lets Gson recover IxroLixLeak elements through the
     * items field type, avoiding generic erasure of a bare List.
     */
    class LeakList(val items: List<IxroLixLeak> = ArrayList())

    /**
     * Reads preferences and the target email on IO, parses on Default, and assigns leaks on Main.
     * A missing key falls back to an empty LeakList's JSON, and a parse failure logs and yields an
     * empty list.
     */
    suspend fun loadLeaks() = withContext(Dispatchers.Main) {
        val dataString = withContext(Dispatchers.IO) {
            val prefs = dataPreferences()
            val targetEmail = getTargetEmail()
            val key = targetEmail.sha1Digest()
            val rawString = Gson().toJson(LeakList())

            return@withContext prefs.getString(key, rawString)
        }

        val list = withContext(Dispatchers.Default) {
            return@withContext try {
                Gson().fromJson(dataString, LeakList::class.java).items
            } catch (ex: Exception) {
                VmdLogger.logger.error(ex.message.toString(), ex)
                ArrayList<IxroLixLeak>()
            }
        }

        leaks = list
    }

    /**
     * Runs on the calling thread and writes under the target stored now. If the target changed
     * after loadLeaks, the list is saved under the new digest.
     */
    fun saveLeaks() {
        val prefs = dataPreferences()
        val targetEmail = getTargetEmail()
        prefs.edit().putString(targetEmail.sha1Digest(), Gson().toJson(LeakList(leaks))).apply()
    }
}
