/*
 * Asks widget providers to refresh by sending each one an explicit broadcast with ACTION_UPDATE,
 * which its onReceive turns into a full update of all its instances. Each group method also
 * refreshes the shortcut widget, so updateAll sends nine broadcasts, four of them to
 * ShortcutWidgetProvider. The Wi-Fi widget is updated only through updateAll.
 */
package com.telsarix.v3mobilesecurity.widget

import android.content.Context
import android.content.Intent
import com.telsarix.v3mobilesecurity.flashlight.FlashlightController
import kotlin.jvm.JvmStatic

object WidgetUpdater {

	const val ACTION_UPDATE = "com.telsarix.v3mobilesecurity.action.widget.update"

	@JvmStatic
    fun initFlashlight(context: Context) {
		// Registers with the application context rather than the caller's context.
		FlashlightController.registerCameraCallbacks(context.applicationContext)
	}

    private fun sendShortcutUpdate(context: Context) {
        this.sendUpdateTo(context, ShortcutWidgetProvider::class.java)
    }

	private fun sendUpdateTo(context: Context, providerClass: Class<*>) {
        // Naming the class makes the intent explicit, so only that provider receives it.
        val intent = Intent(context, providerClass)
    
        intent.action = ACTION_UPDATE
    
        context.sendBroadcast(intent)
	}

	@JvmStatic
    fun updateCleanerWidgets(context: Context) {

	    this.sendUpdateTo(context, CleanerWidgetProvider::class.java)

	    this.sendShortcutUpdate(context)
	}

	@JvmStatic
    fun updateFlashlightWidgets(context: Context) {
		
		this.sendUpdateTo(context, FlashlightWidgetProvider::class.java)

		this.sendShortcutUpdate(context)
	}

	@JvmStatic
    fun updateScanWidgets(context: Context) {

	    this.sendUpdateTo(context, ScanWidgetProvider::class.java)

		this.sendShortcutUpdate(context)
	}

	@JvmStatic
    fun updateSecureScreenWidgets(context: Context) {

		this.sendUpdateTo(context, SecureScreenWidgetProvider::class.java)

		this.sendShortcutUpdate(context)
	}

	/** Refreshes every widget group. */
	@JvmStatic
	fun updateAll(context: Context) {
		updateScanWidgets(context)
		updateCleanerWidgets(context)
		updateFlashlightWidgets(context)
		updateSecureScreenWidgets(context)
		this.sendUpdateTo(context, WiFiWidgetProvider::class.java)
	}
}
