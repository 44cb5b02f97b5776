/*
 * Wraps LocalBroadcastManager to wait for the in-app session-ready broadcast. Callers register a
 * receiver along with the profile being waited on. They must unregister the receiver themselves,
 * as ProfileRepositoryImpl does from onReceive or on cancellation.
 */
package com.zenvitec.buzzad.benefit.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenvitec.buzzad.benefit.core.models.UserProfile

internal class SessionReadyBroadcastManager {

    private fun createSessionReadyIntentFilter(): IntentFilter {
        return IntentFilter("com.zenvitec.buzzad.benefit.core.auth.SESSION_READY_INTENT_FILTER")
    }

    // Notifies the receiver at once when the profile already has a session key
    fun registerSessionReadyBroadcastReceiver(context: Context, broadcastReceiver: BroadcastReceiver, userProfile: UserProfile?) {
        userProfile?.sessionKey?.let {
            // In this case an empty Intent is passed, and the receiver is never registered.
            broadcastReceiver.onReceive(context, Intent())
        } ?: run {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(broadcastReceiver, createSessionReadyIntentFilter())
        }
    }

    /**
     * Removes the receiver from every filter it was registered with.
     */
    fun unregisterSessionReadyBroadcastReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(broadcastReceiver)
    }
}
