/*
 * Reads and writes one string under the key adId in a private SharedPreferences file named by
 * PREFS_NAME.
 */
package ads.device

import android.content.Context
import com.telvilia.ads.a_2

object AdDeviceStore {
    const val PREFS_NAME = "ads_device"

    fun getAdId(): String {
        // Returns an empty string when no value has been stored yet.
        return a_2.o.b().m().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString("adId", "")!!
    }

    fun setAdId(value: String) {
        a_2.o.b().m().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString("adId", value).apply()
    }
}
