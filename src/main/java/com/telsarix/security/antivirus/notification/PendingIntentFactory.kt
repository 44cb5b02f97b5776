/*
 * Creates PendingIntents that open the engine factory's main activity as a launcher MAIN intent,
 * and holds the ids, extra keys and delay shared by the notification code. The three builders
 * differ only in request code, flags and extras. Each returns null when the factory or its main
 * activity is absent. On Android 14 and later, they pass ActivityOptions that allow the creator to
 * start the activity from the background. Passing false for isMutable makes PendingIntentCompat
 * mark every result immutable.
 */
package com.telsarix.security.antivirus.notification

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.PendingIntentCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager

class PendingIntentFactory {
    companion object {
        /**
         * NotificationHelper2 waits this long, 3000 ms, before removing a transient post.
         */
        const val CANCEL_DELAY_MS = 3 * 1000L // 3초
        /**
         * Used both as an extra value and as a request code.
         */
        const val NO_VALUE = -1
        /**
         * The fixed id for persistent posts. Transient posts add their type's ordinal to it.
         */
        const val NOTIFICATION_ID = 102930

        const val EXTRA_FROM = "from"
        const val EXTRA_NOTI_ID = "noti.id"

        /**
         * 메인 액티비티 실행 PendingIntent
         */
        fun getLaunchPendingIntent(context: Context): PendingIntent? {
            val mainActivity = AntiVirusModuleManager.getEngineFactory()?.mainActivity ?: return null

            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(context, mainActivity)
            }

            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions.makeBasic().apply {
                    setPendingIntentCreatorBackgroundActivityStartMode(
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    )
                }
            } else null

            // Converting the current millis to Int keeps only the low 32 bits, which can be
            // negative. The code differs on most calls, so a new PendingIntent is usually made
            // rather than an earlier one reused. FLAG_ONE_SHOT allows the result to be sent once.
            return PendingIntentCompat.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT,
                options?.toBundle(),
                false,
            )
        }

        /**
         * 플래그 지정 가능한 메인 액티비티 실행 PendingIntent
         */
        fun getLaunchPendingIntentWithFlags(context: Context, requestCode: Int, flags: Int): PendingIntent? {
            val mainActivity = AntiVirusModuleManager.getEngineFactory()?.mainActivity ?: return null

            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                component = ComponentName(context, mainActivity)
            }

            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions.makeBasic().apply {
                    setPendingIntentCreatorBackgroundActivityStartMode(
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    )
                }
            } else null

            return PendingIntentCompat.getActivity(
                context,
                requestCode,
                intent,
                flags,
                options?.toBundle(),
                false,
            )
        }

        /**
         * Extra 포함 메인 액티비티 실행 PendingIntent
         */
        fun getLaunchPendingIntentWithExtra(context: Context, extraName: String, extraValue: Int, requestCode: Int, flags: Int): PendingIntent? {
            val mainActivity = AntiVirusModuleManager.getEngineFactory()?.mainActivity ?: return null

            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(context, mainActivity)
                // The timestamp action replaces ACTION_MAIN. Intent equality ignores extras, so
                // this keeps an intent with different extras from matching a cached PendingIntent
                // that has the same request code. The explicit component still picks the activity.
                action = System.currentTimeMillis().toString()
                putExtra(extraName, extraValue)
            }

            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions.makeBasic().apply {
                    setPendingIntentCreatorBackgroundActivityStartMode(
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    )
                }
            } else null

            // NotificationHelper2 passes flags 0 for transient posts, and CANCEL_CURRENT with
            // IMMUTABLE for the update reminder.
            return PendingIntentCompat.getActivity(
                context,
                requestCode,
                intent,
                flags,
                options?.toBundle(),
                false,
            )
        }
    }
}
