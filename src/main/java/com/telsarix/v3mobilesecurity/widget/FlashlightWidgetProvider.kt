/*
 * Builds the flashlight home-screen widget. Every update path ends in refreshFlashlightWidget:
 * option changes, first enable, the custom update broadcast and the standard update. That method
 * rebuilds the RemoteViews for one widget id and pushes it to AppWidgetManager. The click target
 * and the icon come from two stored booleans read at refresh time, so the widget needs a refresh
 * after either of them changes. Both pending intents are built on every refresh, although only one
 * of them is attached.
 */
package com.telsarix.v3mobilesecurity.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore

class FlashlightWidgetProvider : AppWidgetProvider() {

	private fun refreshFlashlightWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

	    // Unlike the other widgets, this value is the widget id alone, with no time part; for id
	    // 40 the scan intent gets 24.
	    val randomValue  = appWidgetId
		val scanPendingIntent         = AppHelper().createDummyPendingIntent(context, "from", 16, randomValue-16, PendingIntent.FLAG_CANCEL_CURRENT)
		val flashLightPendingIntent   = AppHelper().createFlashLightPendingIntent(context, "vms_action_widget_flashlight")

		val remoteViews               = RemoteViews(context.packageName, R.layout.flashlightWidget)
		val prefDs                    = PreferenceStore
		val flag                      = prefDs.getBoolean(context, "initscancompleted", false)

		// Before the initial scan has completed, the button goes to the scan intent and the icon
		// is left as the layout defines it.
		if (flag) {

			remoteViews.setOnClickPendingIntent(R.id.widgetButton, flashLightPendingIntent)

			val flashlightOn = prefDs.getBoolean(context, "pref_flashlight_state", false)

			remoteViews.setImageViewResource(R.id.flashlightIcon, if (flashlightOn) R.drawable.flashlightOnIcon else R.drawable.flashlightOffIcon)
		} else {
			remoteViews.setOnClickPendingIntent(R.id.widgetButton, scanPendingIntent)
		}

		appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
	}

	override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

	    context ?: return
	    appWidgetManager ?: return

		refreshFlashlightWidget(context, appWidgetManager, appWidgetId)
	}

	override fun onEnabled(aContext: Context) {
		super.onEnabled(aContext)
		val appWidgetManager = AppWidgetManager.getInstance(aContext)

	    val componentName = ComponentName(aContext, FlashlightWidgetProvider::class.java)
	    val appWidgetIds  = appWidgetManager.getAppWidgetIds(componentName)

	    onUpdate(aContext, appWidgetManager, appWidgetIds)
	}

	override fun onReceive(aContext: Context, aIntent: Intent) {
        super.onReceive(aContext, aIntent)

        // Only the custom update action is handled here; standard widget broadcasts have already
        // been dispatched by super.onReceive. Any exception while refreshing is swallowed, so a
        // failed broadcast leaves the widgets as they were.
        when (aIntent.action) {
			WidgetUpdater.ACTION_UPDATE -> {
		        try {
		            val appWidgetManager = AppWidgetManager.getInstance(aContext) ?: return
		
		            val componentName = ComponentName(aContext, FlashlightWidgetProvider::class.java)
		            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
		
		            onUpdate(aContext, appWidgetManager, appWidgetIds)
		        } catch (e: Exception) {
		        }
		    }
		}
    }
	
	override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
	
	    super.onUpdate(context, appWidgetManager, appWidgetIds)

	    context ?: return
	    appWidgetManager ?: return

	    // A null id array refreshes nothing.
	    appWidgetIds?.forEach { appWidgetId ->
	        refreshFlashlightWidget(context, appWidgetManager, appWidgetId)
	    }
	}
}
