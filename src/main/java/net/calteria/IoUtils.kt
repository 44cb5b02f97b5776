package net.calteria

import app.logging.VpnLog
import java.io.Closeable
import java.io.File
import java.io.IOException

/**
 * Closes this, logging an IOException instead of throwing it.
 */
fun Closeable.closeQuietly() =
        try {
            close()
        } catch (e: IOException) {
            VpnLog.error("Closable close failed", e)

        }


/**
 * Any exception from exists(), such as a SecurityException, is logged and reported as false.
 */
fun File.existsSafely() = try {
    this.exists()
} catch (e: Exception) {
    VpnLog.error("File close failed", e)
    false
}
