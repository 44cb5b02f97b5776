/*
 * Reports switches between portrait and landscape. Each time the orientation sensor fires, it
 * reads the display rotation and calls back only when that result flips. isPortrait can also be
 * called on its own through the companion.
 */
package com.telsarix.v3mobilesecurity.renbero.receiver

import android.content.Context
import android.hardware.SensorManager
import android.os.Build
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.ContextCompat

class OrientationDetector {
    companion object DisplayHelper {
        fun isPortrait(context: Context): Boolean {
            // From R on, context.display throws for a context not tied to a display, so the
            // WindowManager default display is the fallback.
            val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    context.display
                } catch (e: Exception) {
                    ContextCompat.getSystemService(context, WindowManager::class.java)?.defaultDisplay
                }
            } else {
                ContextCompat.getSystemService(context, WindowManager::class.java)?.defaultDisplay
            }

            val rotation = display?.rotation
            // Only ROTATION_90 and ROTATION_270 count as landscape; 0, 180 and a null display all
            // give true.
            return !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
        }
    }

    private var listener: OrientationEventListener? = null

    private var lastPortrait: Boolean? = true  // `true` means "Portrait"

    fun startListening(context: Context, onChanged: (Boolean) -> Unit) {
        listener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // The sensor's degree value is ignored: if the rotation goes from ROTATION_0 to
                // ROTATION_90, onChanged(false) runs once, and later events at that rotation call
                // nothing.
                val nextPortrait = isPortrait(context)
                if (nextPortrait != lastPortrait) {
                    onChanged(nextPortrait)
                }

                lastPortrait = nextPortrait
            }
        }

        // Seeded from the current rotation before enabling, so the first event reports no false
        // change; without orientation support the listener is never enabled and onChanged never
        // runs.
        if (listener?.canDetectOrientation() == true) {
            lastPortrait = isPortrait(context)
            listener?.enable()
        }
    }

    fun stopListening() {
        listener?.disable()
    }
}
