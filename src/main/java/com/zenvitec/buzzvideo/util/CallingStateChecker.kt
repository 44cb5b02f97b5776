/*
 * Reports whether the phone is in a call to one registered listener. start registers a
 * PhoneStateListener for call state changes; if that registration throws, it falls back to reading
 * the call state every 500 ms on the handler. Both paths pass the raw state through
 * dispatchCallState, which maps idle to onStateIdle and off-hook or ringing to onStateCalling.
 * stop unregisters, cancels pending polls and clears the listener, so states dispatched after stop
 * reach no one.
 */
package com.zenvitec.buzzvideo.util

import android.content.Context
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import javax.inject.Inject

class CallingStateChecker @Inject constructor(context: Context) {
    interface OnCallingStateChangedListener {
        fun onStateCalling()
        fun onStateIdle()
    }

    private var callingStateListener: OnCallingStateChangedListener? = null
    private val appContext: Context = context.applicationContext
    /**
     * Created with no Looper argument, so polls run on the thread that constructed this checker.
     */
    private val handler = Handler()

    private val callStatePoller: Runnable = object : Runnable {
        override fun run() {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            dispatchCallState(telephonyManager.callState)
            // Reschedules itself, so polling continues until stop removes all callbacks.
            handler.postDelayed(this, 500)
        }
    }

    private fun dispatchCallState(state: Int) {
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> callingStateListener?.onStateIdle()
            TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> callingStateListener?.onStateCalling()
        }
    }

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            dispatchCallState(state)
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    private fun listenForCallState(context: Context, state: Int) {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).run {
            listen(phoneStateListener, state)
        }
    }

    fun start(listener: OnCallingStateChangedListener) {
        this.callingStateListener = listener
        try {
            listenForCallState(appContext, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: RuntimeException) {
            // fall back to polling the call state
            handler.post(callStatePoller)
        }
    }

    fun stop() {
        try {
            listenForCallState(appContext, PhoneStateListener.LISTEN_NONE)
            // removeCallbacksAndMessages(null) clears every pending poll, and it runs whether or
            // not unregistering throws.
            handler.removeCallbacksAndMessages(null)
        } catch (e: RuntimeException) {
            handler.removeCallbacksAndMessages(null)
        }
        callingStateListener = null
    }

    companion object
}
