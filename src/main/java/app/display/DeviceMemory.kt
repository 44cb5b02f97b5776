/*
 * Reads device memory through ActivityManager in kilobytes and formats kilobyte counts as KB, MB
 * or GB text, keeping the total after its first nonzero read.
 */
package app.display

import android.app.ActivityManager
import android.content.Context
import java.util.Locale

object DeviceMemory {

	/**
	 * Total memory in KB; zero means it has not been read yet.
	 */
	private var totalMemoryCache : Long = 0

	fun getAvailableMemory(context: Context) : Long {
		val memInfo = ActivityManager.MemoryInfo()
		val os = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		os.getMemoryInfo(memInfo)
		return memInfo.availMem / 1024
	}

	fun getTotalMemory(context: Context) : Long {
		var totalMemory = totalMemoryCache
		if (totalMemory == 0L) {
			val memInfo = ActivityManager.MemoryInfo()
			val os = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
			os.getMemoryInfo(memInfo)
			totalMemory = memInfo.totalMem / 1024
			totalMemoryCache = totalMemory
			if (totalMemory == 0L) {
				// Fallback value; the cache stays empty so the next call asks again.
				totalMemory = 10
			}
		}
		return totalMemory
	}

	/**
	 * For example, 2097152 KB is divided twice to give "2.00GB", while 1536 KB gives "2MB" because
	 * MB values are printed with no decimals.
	 */
	fun formatSize(size: Float): String {
		if (size < 1024) {
			return "${size}KB"
		}

		val units = arrayOf("MB", "GB")
		var value = size
		var unit = units[0]

		for (u in units) {
			if (value >= 1024) {
				value /= 1024
				unit = u
			} else break
		}

		return if (unit == units[1]) "%.2f%s".format(Locale.getDefault(), value, unit) else "%.0f%s".format(Locale.getDefault(), value, unit)
	}
}
