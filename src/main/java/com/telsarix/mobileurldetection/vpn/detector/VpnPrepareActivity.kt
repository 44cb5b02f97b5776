/*
 * Obtains the user's VpnService consent and reports the result to a single listener kept in the
 * companion object. launch stores the listener and starts this activity with a marker extra.
 * onCreate reports true at once if no consent is needed, otherwise it opens the system dialog and
 * reports resultCode == RESULT_OK in onActivityResult. The listener is cleared before it is
 * invoked, so it fires at most once.
 */
package com.telsarix.mobileurldetection.vpn.detector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import app.detect.LogCategory
import app.logging.NoOpLog
import app.logging.VpnLog

class VpnPrepareActivity : Activity() {
	
	companion object {
		private const val REQUEST_CODE = 1
		
		/**
		 * Static, so it outlives launch until the new instance reports; a second launch before a
		 * result replaces the earlier listener.
		 */
		private var prepareListener: ((Boolean) -> Unit)? = null
		
		private const val EXTRA_KEY = "EXTRA_SECRET"
		
		fun launch(context: Context, prepareSucceedListener: (isSuccess: Boolean) -> Unit) {
			prepareListener = prepareSucceedListener
			
			val intent = Intent(context, VpnPrepareActivity::class.java)
			// Without this extra, onCreate shows a toast and finishes without calling the
			// listener.
			intent.putExtra(EXTRA_KEY, EXTRA_KEY)
			intent.setPackage(context.packageName)
			
			try {
				context.startActivity(intent)
			} catch (exception: Exception) {
				try {
					// The retry adds a new task for non-Activity contexts; if it also fails, the
					// error is logged and the listener stays stored without being called.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					context.startActivity(intent)
				} catch (exception: Exception) {
                    NoOpLog.error(LogCategory.VPN_HTTP, exception.message ?: "something error", exception)
				}
			}
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == REQUEST_CODE) {
			prepareListener?.also { prepareListener = null }?.invoke(resultCode == RESULT_OK)
			finish()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (intent.hasExtra(EXTRA_KEY)) {
			val intent = VpnService.prepare(this)
			if (intent != null) {
				startActivityForResult(intent, REQUEST_CODE)
				// Skips finish so the activity remains until onActivityResult delivers the
				// dialog's result.
				return
			} else {
				prepareListener?.also { prepareListener = null }?.invoke(true)
			}
		} else {
            Toast.makeText(this, "잘못된 접근 방법입니다", Toast.LENGTH_SHORT).show()
            VpnLog.debug("잘못된 접근 방법입니다")
		}
		finish()
	}
}
