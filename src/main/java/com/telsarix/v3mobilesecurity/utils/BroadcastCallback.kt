/*
 * Carries one string result back to a waiting callback through a broadcast. register stores the
 * callback, listens for this instance's action and returns that action name. The producer passes
 * that name to Sender.send, which broadcasts the value. The first matching broadcast unregisters
 * the receiver and runs the callback once, so register must come before send.
 */
package com.telsarix.v3mobilesecurity.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class BroadcastCallback(val context: Context) {

    companion object Sender {
        private const val EXTRA_PARAM = "EXTRA_PARAM"
        fun send(context: Context, action: String, resultValue: String) {
            VmdLogger.error { "action: $action, resultValue: $resultValue" }

            val intent = Intent(action).apply {
                putExtra(EXTRA_PARAM, resultValue)
            }

            context.sendBroadcast(intent)
        }
    }

    private var callback: (String) -> Unit = {}

    /**
     * Suffixing the current time in milliseconds gives each instance its own action name.
     */
    private val action = "ACTION_BROADCAST_" + System.currentTimeMillis()

    fun register(callback: (String) -> Unit): String {
        this.callback = callback
        val filter = IntentFilter().apply {
            addAction(action)
        }

        ContextCompat.registerReceiver(
            context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED
        )

        return action
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return

            if (intent.action == action) {
                handleResult(context, intent)
            }
        }
    }

    private fun handleResult(context: Context, intent: Intent) {
        context.unregisterReceiver(receiver)

        // A broadcast without the extra reaches the callback as an empty string.
        val resultValue = intent.getStringExtra(EXTRA_PARAM) ?: ""
        this.callback.invoke(resultValue)

        // Ensure the callback is only invoked once
        this.callback = {}
    }
}
