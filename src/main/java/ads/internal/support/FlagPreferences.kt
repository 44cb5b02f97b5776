/*
 * Opens app-private SharedPreferences by name; callers that pass no name all share one fixed flags
 * file.
 */
package ads.internal.support

import android.content.Context
import android.content.SharedPreferences

object FlagPreferences {

    private const val PREFERENCES_NAME = "com.naver.ads.flags"

    @JvmStatic
    internal fun getDefaultPreferences(context: Context): SharedPreferences = getPreferences(context, PREFERENCES_NAME)

    @JvmStatic
    internal fun getPreferences(context: Context, preferenceName: String = PREFERENCES_NAME): SharedPreferences {

        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    }
}
