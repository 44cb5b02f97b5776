/*
 * Resolves ads SDK flag values from three stores kept under one lock: the app manifest metadata, a
 * shared preferences file and an extras bundle supplied at runtime. loadMetadata must succeed once
 * before putExtras or any Flag.value read; both check isInitialized and throw
 * IllegalStateException otherwise. A Flag looks through its enabled sources in priority order,
 * takes the first non-null result and then may write a value back to shared preferences according
 * to its update policy. Subclasses supply only the typed reads and the write.
 */
package ads.internal.support

import ads.preference.Preference
import ads.services.NaverAdsLogger
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.GuardedBy
import com.naver.ads.util.DeviceInfo
import consent.Preference2
import java.util.UUID

internal object NasFlags {
    private val logTag = NasFlags::class.java.simpleName

    private val lock = Any()

    @GuardedBy("lock")
    private var metadata = Bundle()

    @GuardedBy("lock")
    private val extras = Bundle()

    private lateinit var sharedPreferences: SharedPreferences

    @GuardedBy("lock")
    var isInitialized = false

    val userIdFlag: Preference<String> =
        Preference.createStringPreference("com.naver.ads.NAS_USER_ID", UUID.randomUUID().toString(), 2, 1)

    val allowToCollectLocationFlag: Preference<Boolean> =
        Preference.createBooleanPreference("com.naver.ads.ALLOW_TO_COLLECT_LOCATION", true, 1, -1)

    fun loadMetadata(context: Context) {
        synchronized(lock) {
            if (!isInitialized) {
                try {
                    // An app with no meta-data entries gives null here, so an empty Bundle stands
                    // in and every metadata lookup misses.
                    metadata = DeviceInfo.getApplicationInfo(context, PackageManager.GET_META_DATA).metaData ?: Bundle()
                } catch (e: Exception) {
                    NaverAdsLogger.error(logTag, "Failed to load metadata: ${e.message}")
                    // The throw happens before isInitialized is set, so a later loadMetadata call
                    // tries again.
                    throw IllegalStateException("Failed to load metadata.", e)
                }
                sharedPreferences = FlagPreferences.getDefaultPreferences(context)
                // This is set last because the lateinit sharedPreferences must be assigned before
                // any Flag touches it.
                isInitialized = true
            }
        }
    }

    fun putExtras(source: Bundle) = synchronized(lock) {
        check(isInitialized) { "NasFlags is not initialized." }
        // putAll overwrites matching keys, so the newest extras win for a key.
        extras.putAll(source)
    }

    abstract class Flag<T>(
        val key: String,
        val defaultValue: T,
        @Preference.FlagMask val availableSources: Int,
        @Preference.Mode val updatePolicy: Int,
    ) : Preference<T>, Preference2<T> {

        /**
         * Every read and write-back happens inside one synchronized block, so concurrent readers
         * never see a half-applied write-back.
         */
        override val value: T
            @Throws(IllegalStateException::class)
            get() = synchronized(lock) {
                check(isInitialized) { "NasFlags is not initialized." }
                // Sources in order: 1 = manifest metadata, 2 = shared preferences, 4 = extras.
                val value = (if (hasSource(1)) readMetadata() else null)
                    ?: (if (hasSource(2)) readPreferences() else null)
                    ?: (if (hasSource(4)) readExtras() else null)
                // When availableSources is 3, extras are never read. If metadata and preferences
                // both lack the key, null reaches persistValue and defaultValue is returned.
                persistValue(value)
            }

        @GuardedBy("lock")
        fun readMetadata(): T? = if (metadata.containsKey(key)) fromMetadata(metadata) else null

        @GuardedBy("lock")
        fun readPreferences(): T? =
            if (sharedPreferences.contains(key)) readPreference(sharedPreferences) else null

        @GuardedBy("lock")
        fun readExtras(): T? = if (extras.containsKey(key)) fromExtras(extras) else null

        // Update policies: 1 = store the default when nothing was found,
        // 2 = store a found value if none is stored yet, 3 = store a found value when it differs.
        @GuardedBy("lock")
        fun persistValue(value: T?): T = if (value != null) {
            when (updatePolicy) {
                2 -> saveIfAbsent(value)
                3 -> saveIfChanged(value)
            }
            value
        } else {
            // Any policy other than 1, such as -1, returns the default without writing anything.
            if (updatePolicy == 1) {
                saveIfAbsent(defaultValue)
            }
            defaultValue
        }

        @GuardedBy("lock")
        fun saveIfAbsent(value: T) {
            if (!sharedPreferences.contains(key)) {
                write(sharedPreferences, value)
            }
        }

        @GuardedBy("lock")
        fun saveIfChanged(value: T) {
            // This reads the stored value even when the key is absent, so what counts as different
            // there depends on the subclass's readPreference.
            val prev = readPreference(sharedPreferences)
            if (prev != value) {
                write(sharedPreferences, value)
            }
        }

        @GuardedBy("lock")
        fun hasSource(@Preference.FlagMask flag: Int): Boolean = (availableSources and flag) == flag

        @GuardedBy("lock")
        abstract fun readPreference(preferences: SharedPreferences): T

        @GuardedBy("lock")
        abstract fun fromExtras(bundle: Bundle): T

        @GuardedBy("lock")
        abstract fun write(preferences: SharedPreferences, value: T)

        @GuardedBy("lock")
        abstract fun fromMetadata(bundle: Bundle): T
    }
}
