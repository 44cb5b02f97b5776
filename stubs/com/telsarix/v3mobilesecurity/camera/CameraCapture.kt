// Stand-in for the silent front-camera capture library (not served here): the "camera" returns a
// plain grey image, saved as <dir>/<time>.jpg; the label and the wrong PINs go into "pcprefs" under
// the file's path. Callbacks get 2 (photo saved) on the main thread.
package com.telsarix.v3mobilesecurity.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class CameraCapture(context: Context) {
    private val appContext = context.applicationContext

    fun capture(dir: String?, label: String?, log: String?) {
        save(dir, label, log, true)
    }

    fun capture(dir: String?, label: String?, log: String?, callback: (Camera?, Int) -> Unit) =
        captureWithCallback(dir, label, log, callback)

    fun captureWithCallback(dir: String?, label: String?, log: String?, callback: (Camera?, Int) -> Unit) {
        val status = if (save(dir, label, log, true) != null) RESULT_SAVED else RESULT_FAILED
        Handler(Looper.getMainLooper()).post { callback(null, status) }
    }

    fun takePicture(dir: String?, message: String?, pins: String?, callback: (Camera?, Int) -> Unit) =
        captureWithCallback(dir, message, pins, callback)

    fun saveWithoutPicture(dir: String?, message: String?, pins: String?) {
        save(dir, message, pins, false)
    }

    private fun save(dir: String?, label: String?, log: String?, withImage: Boolean): File? {
        if (dir == null) return null
        val folder = File(dir)
        folder.mkdirs()
        val file = File(folder, "${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out ->
            if (withImage) {
                val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.GRAY)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
        }
        appContext.getSharedPreferences("pcprefs", Context.MODE_PRIVATE).edit()
            .putString(file.absolutePath, "${label ?: ""}\n${log ?: ""}").apply()
        return file
    }

    companion object {
        const val RESULT_SAVED = 2
        const val RESULT_FAILED = 3
        private const val WIDTH = 48
        private const val HEIGHT = 64
    }
}
