/*
 * Builds a plain-text diagnostic report for a throwable. It starts with one line per device build
 * property, then runtime, system and debug memory, internal disk and display lines, and ends with
 * a filtered stack trace. Each helper returns one labelled line. The runtime and debug memory
 * lines are left out when gathering them throws, while the memory and disk lines fall back to a
 * no-information line. Two small helpers also name the current network type and Android version.
 */
package ads.internal.support

import ads.network.NetworkType.*
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.Surface
import com.naver.ads.network.NetworkTypeMonitor
import com.naver.ads.util.DeviceInfo

internal object DeviceDiagnostics {
    @JvmStatic
    fun buildDiagnosticInfo(context: Context, throwable: Throwable): String {
        val sb = StringBuilder().apply {
            append("Product: ${Build.PRODUCT}\n")
            append("CPU_ABI: ${Build.CPU_ABI}\n")
            append("TAGS: ${Build.TAGS}\n")
            append("VERSION_CODES.BASE: 1\n")
            append("MODEL: ${Build.MODEL}\n")
            append("SDK: ${Build.VERSION.SDK_INT}\n")
            append("VERSION.RELEASE: ${Build.VERSION.RELEASE}\n")
            append("DEVICE: ${Build.DEVICE}\n")
            append("DISPLAY: ${Build.DISPLAY}\n")
            append("BRAND: ${Build.BRAND}\n")
            append("BOARD: ${Build.BOARD}\n")
            append("FINGERPRINT: ${Build.FINGERPRINT}\n")
            // The package line is written only when the package name is non-blank.
            context.packageName?.let {
                it.takeIf { it.isNotBlank() }?.apply { append("PACKAGE: $it\n") }
            }
            append("ID: ${Build.ID}\n")
            append("MANUFACTURER: ${Build.MANUFACTURER}\n")
            append("USER: ${Build.USER}\n")
        }

        getRuntimeMemoryInfo()?.let {
            sb.append("$it\n")
        }

        sb.append(getMemoryInfo(context)).append("\n")

        getDebugMemoryInfo()?.let {
            sb.append("$it\n")
        }

        sb.append(getDiskInfo()).append("\n")
        sb.append(getDisplayInfo(context)).append("\n")
        // The stack trace comes last and, unlike the lines above, gets no trailing newline here.
        sb.append(StackTraceFilter.stackTraceToString(throwable))

        return sb.toString()
    }

    private fun getDebugMemoryInfo(): String? {
        return runCatching {
            // Debug.MemoryInfo values are already in kilobytes, so they are printed unchanged.
            val memoryInfo = Debug.MemoryInfo().also { Debug.getMemoryInfo(it) }

            "[Debug.MemoryInfo]" +
                    " dalvikPss: ${memoryInfo.dalvikPss}kB," +
                    " dalvikPrivateDirty: ${memoryInfo.dalvikPrivateDirty}kB," +
                    " dalvikSharedDirty: ${memoryInfo.dalvikSharedDirty}kB," +
                    " nativePss: ${memoryInfo.nativePss}kB," +
                    " nativePrivateDirty: ${memoryInfo.nativePrivateDirty}kB," +
                    " nativeSharedDirty: ${memoryInfo.nativeSharedDirty}kB," +
                    " otherPss: ${memoryInfo.otherPss}kB," +
                    " otherPrivateDirty: ${memoryInfo.otherPrivateDirty}kB," +
                    " otherSharedDirty: ${memoryInfo.otherSharedDirty}kB"
        }.getOrNull()
    }

    private fun getDisplayInfo(context: Context): String {
        val width = DeviceInfo.getWidthPixels(context)
        val height = DeviceInfo.getHeightPixels(context)
        // An orientation other than portrait or landscape, or no orientation at all, leaves the
        // field empty.
        val orientation = DeviceInfo.getOrientation(context)?.let {
            when (it.toInt()) {
                Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                else -> ""
            }
        } ?: ""
        // Unexpected rotation values keep their number, so 5 becomes ROTATION_UNKNOWN_5; a null
        // rotation prints as empty.
        val rotationName = DeviceInfo.getDisplayRotation(context)?.let {
            when (it.toInt()) {
                Surface.ROTATION_0 -> "ROTATION_0"
                Surface.ROTATION_90 -> "ROTATION_90"
                Surface.ROTATION_180 -> "ROTATION_180"
                Surface.ROTATION_270 -> "ROTATION_270"
                else -> "ROTATION_UNKNOWN_$it"
            }
        } ?: ""

        return "[Display] 0.height: ${height ?: ""}, 0.width: ${width ?: ""}, 0.rotation: $rotationName, 0.orientation: $orientation"
    }

    private fun getDiskInfo(): String {
        val diskInfo = runCatching {
            val path = Environment.getDataDirectory()
            path?.let {
                val stat = StatFs(it.path)
                // All sizes are Long before multiplying. With blockSize 4096, 1000 blocks and 250
                // available, this prints total 4000kB, used 3000kB and free 1000kB.
                val blockSize: Long = stat.blockSizeLong
                val totalBlocks: Long = stat.blockCountLong
                val availableBlocks: Long = stat.availableBlocksLong

                "[DiskInfo.Internal Disk] total: ${blockSize * totalBlocks / 1024}kB," +
                        " used: ${(totalBlocks - availableBlocks) * blockSize / 1024}kB," +
                        " free: ${availableBlocks * blockSize / 1024}kB"
            }
        }.getOrNull()

        // A missing data directory or any StatFs failure gives the no-information line.
        return diskInfo ?: "[DiskInfo.Internal Disk] No information"
    }

    private fun getMemoryInfo(context: Context): String {
        // availMem is in bytes, so 2147483648 bytes prints as 2097152kB.
        return DeviceInfo.getMemoryInfo(context)?.let {
            "[MemoryInfo] availMem: ${(it.availMem / 1024).toInt()}kB, lowMemory: ${it.lowMemory}"
        } ?: "[MemoryInfo] No Information"
    }

    private fun getRuntimeMemoryInfo(): String? {
        return runCatching {
            val runtime = Runtime.getRuntime()
            // Both values are truncated to kilobytes before subtracting, so used comes from the
            // rounded figures; total 262144kB and free 65536kB give used 196608kB.
            val total = runtime.totalMemory() / 1024
            val free = runtime.freeMemory() / 1024
            val used = total - free

            "[Runtime memory] total: ${total}kB, used: ${used}kB, free: ${free}kB"
        }.getOrNull()
    }

    @JvmStatic
    fun getNetworkTypeName(): String {
        // The when has no else branch, so every network type the monitor can return must be listed
        // here. All six cellular variants share one label.
        return when (NetworkTypeMonitor.getNetworkType()) {
            NETWORK_TYPE_ETHERNET -> "Ethernet"
            NETWORK_TYPE_WIFI -> "Wi-Fi"
            NETWORK_TYPE_2G,
            NETWORK_TYPE_3G,
            NETWORK_TYPE_4G,
            NETWORK_TYPE_5G_SA,
            NETWORK_TYPE_5G_NSA,
            NETWORK_TYPE_CELLULAR_UNKNOWN -> "Cellular"
            NETWORK_TYPE_OTHER -> "Other"
            NETWORK_TYPE_VPN -> "Vpn"
            NETWORK_TYPE_OFFLINE -> "No Connection"
            NETWORK_TYPE_UNKNOWN -> "Unknown"
        }
    }

    /**
     * Only the release string is used, not the SDK level.
     */
    @JvmStatic
    fun getAndroidVersion(): String = "Android ${Build.VERSION.RELEASE}"
}
