/*
 * Runs one vibration of the given length in milliseconds, using whichever vibrator service the
 * platform version offers. From Android 12 (API S) it takes the default vibrator from
 * VibratorManager and plays a one-shot effect at default amplitude. Earlier versions use the older
 * vibrator service and its duration call. Missing hardware is skipped silently, and any exception
 * is only logged.
 */
package com.telsarix.v3mobilesecurity.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class VibrationHelper(val context: Context) {
    fun vibrate(duration: Long) {
        try {
            val vibrator: Vibrator? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    val vibratorManager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?
                    vibratorManager?.defaultVibrator
                }

                else -> {
                    // For older devices, use the original method
                    @Suppress("DEPRECATION")
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                }
            }

            // A null service or a device without a vibrator does nothing.
            if (vibrator?.hasVibrator() == true) {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                duration, VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    }

                    else -> {
                        @Suppress("DEPRECATION") vibrator.vibrate(duration)
                    }
                }
            }
        } catch (e: Exception) {
            VmdLogger.error("진동 오류: ${e.message}", e)
        }
    }
}
