/*
 * Holds one partial wake lock, created lazily on first acquire and reused afterwards. Each acquire
 * arms a timeout, and failures in acquire or release are logged rather than thrown.
 */
package com.telsarix.boostermodule.internal.service

import android.content.Context
import android.os.PowerManager
import app.brirenor.Logger

class WakeLockHolder {
	private var wakeLock: PowerManager.WakeLock? = null

	private fun startMessage() = "[WakeLock] 시작"
	private fun stopMessage() = "[WakeLock] 종료"

	fun acquire(context: Context) {
		Logger.debug { startMessage() }
		try {
			if (wakeLock == null) {
				wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).run {
					newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${context.packageName}:BoosterAccWakeLock")
				}
			}
			// Held for at most 10 minutes
			wakeLock?.acquire(10 * 60 * 1000L)
		} catch (e: Exception) {
			Logger.logException(false, e.message.toString(), e)
		}
	}

	fun release() {
		Logger.debug { stopMessage() }
		try {
			// Wake locks are reference-counted by default, so each acquire needs a matching
			// release; releasing an unheld lock throws, which is logged here.
			wakeLock?.release()
		} catch (e: Exception) {
			Logger.logException(false, e.message.toString(), e)
		}
	}
}
