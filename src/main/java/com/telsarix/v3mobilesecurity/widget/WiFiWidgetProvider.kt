/*
 * Builds the single-button Wi-Fi widget. refreshWifiWidget chooses the button's pending intent and
 * pushes the RemoteViews for one widget id, and every lifecycle callback and the custom update
 * broadcast from WidgetUpdater end there. The callbacks take nullable parameters and return early
 * when the context, manager or intent is missing. Exceptions in onEnabled and onReceive are
 * swallowed. No width or image is used, so an options change simply repeats the same refresh.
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

class WiFiWidgetProvider : AppWidgetProvider() {

    /**
     * The button opens Wi-Fi only after the initial scan has completed; before that it goes to the
     * scan entry. Each intent's value is the time plus 64 per widget id minus its code, as in the
     * shortcut widget.
     */
    private fun refreshWifiWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

	    // Example: for widget id 2 and truncated time T, the base is T+128, giving T+112 for the
	    // scan intent and T+96 for the Wi-Fi intent.
	    val randomValue  = System.currentTimeMillis().toInt() + appWidgetId * 64
	    val scanPendingIntent = AppHelper().createDummyPendingIntent(context, "from", 16, randomValue-16, PendingIntent.FLAG_CANCEL_CURRENT)
		val wifiPendingIntent = AppHelper().createDummyPendingIntent(context, "from", 32, randomValue-32, PendingIntent.FLAG_CANCEL_CURRENT)
		val remoteViews = RemoteViews(context.packageName, R.layout.wifiWidget)
		val flag = PreferenceStore.getBoolean(context, "initscancompleted", false)

		if (flag) {
			remoteViews.setOnClickPendingIntent(R.id.widgetButton, wifiPendingIntent)

		} else {
			remoteViews.setOnClickPendingIntent(R.id.widgetButton, scanPendingIntent)
		}

		appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
	}

    /**
     * Re-applies the same click target; nothing here depends on the new size.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context == null)
            return

        if (appWidgetManager == null)
            return

		refreshWifiWidget(context, appWidgetManager, appWidgetId)
	}

	/**
	 * Runs when the first instance is placed, and refreshes every instance this provider already
	 * has.
	 */
	override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        if (context == null)
            return

		try {

			val appWidgetManager = AppWidgetManager.getInstance(context)

			if (appWidgetManager != null) {
	            val componentName = ComponentName(context, WiFiWidgetProvider::class.java)
	            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

	            onUpdate(context, appWidgetManager, appWidgetIds)
	        }
		} catch (e: Exception) {
		    return
	    }
    }
	
	override fun onReceive(context: Context?, intent: Intent?) {
	
	    super.onReceive(context, intent)
	
	    if (context == null)
	        return
	
	    if (intent == null)
	        return
	
	    // Other actions, including the standard widget broadcasts, are left to super.onReceive,
	    // which has already run.
	    if (intent.action == WidgetUpdater.ACTION_UPDATE) {
	
	        try {
	
	            val appWidgetManager = AppWidgetManager.getInstance(context)
	
	            if (appWidgetManager != null) {

	                val componentName = ComponentName(context, WiFiWidgetProvider::class.java)
		            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
		
		            onUpdate(context, appWidgetManager, appWidgetIds)
		        }
		    } catch (e: Exception) {
		        return
		    }
	    }
	}
	
	override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
	
	    super.onUpdate(context, appWidgetManager, appWidgetIds)
	
	    if (context == null)
	        return
	
	    if (appWidgetManager == null)
	        return
	
	    // A null id array refreshes nothing; each id gets new pending intents of its own.
	    appWidgetIds?.forEach { appWidgetId ->
	        refreshWifiWidget(context, appWidgetManager, appWidgetId)
	    }
	}
}
