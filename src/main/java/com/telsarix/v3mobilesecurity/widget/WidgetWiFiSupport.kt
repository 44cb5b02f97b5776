/*
 * Provides a home-screen widget whose whole surface is one click target, chosen by whether a
 * stored flag says the initial scan has finished. onEnabled and the custom update broadcast both
 * look up every widget id of this provider and pass them to onUpdate, which rebuilds each widget
 * through updateWidget. Each pass replaces the layout in full, so a changed preference shows only
 * after the next update.
 */
package com.telsarix.v3mobilesecurity.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore as PreferenceHelper
import com.telsarix.v3mobilesecurity.soda.R

class WidgetWiFiSupport : AppWidgetProvider() {

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        if(context == null) return

        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            if(appWidgetManager != null) {
                val myWidget = ComponentName(context,this.javaClass)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(myWidget)

                onUpdate(context,appWidgetManager,appWidgetIds)
            }
        } catch (e: Exception){
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base call still dispatches the standard widget broadcasts, so the custom action
        // below is an extra refresh path on top of them.
        super.onReceive(context, intent)

        if(context == null) return

        if(intent == null) return

        val action = intent.action

        if(action == "com.telsarix.v3mobilesecurity.action.widget.update"){
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)

                if(appWidgetManager != null) {
                    val myWidget = ComponentName(context,this.javaClass)
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(myWidget)

                    onUpdate(context,appWidgetManager,appWidgetIds)
                }
            } catch (e: Exception){
            }
        }

    }

    /**
     * A null context or a null manager ends the update quietly, and a null id array updates
     * nothing.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        if (context == null) return

        if (appWidgetManager == null) return

        appWidgetIds?.forEach {  appWidgetId ->
            updateWidget(context,appWidgetManager,appWidgetId)
        }
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Construct the RemoteViews object
        val currentReq = appWidgetId * 64
        // currentReq is appWidgetId times 64, so for id 3 it is 192 and the two calls get 176 and
        // 160; these values differ between the two calls and from every other widget's pair.
        val pendingIntentWifiStart = AppHelper().createDummyPendingIntent(
            context,
            "from",
            16,
            currentReq - 16,
            PendingIntent.FLAG_CANCEL_CURRENT)

        val pendingIntentMainStart = AppHelper().createDummyPendingIntent(
            context,
            "from",
            32,
            currentReq - 32,
            PendingIntent.FLAG_CANCEL_CURRENT)

        val remoteViews = RemoteViews(context.packageName, R.layout.widget_wifi_layout)
        // Until the flag is stored the default false applies, so clicks go to
        // pendingIntentWifiStart.
        val safeInit = PreferenceHelper.getBooleanFromPreference(context, "initscancompleted", false)
        if(safeInit) {
            remoteViews.setOnClickPendingIntent(R.id.layout_base, pendingIntentMainStart)
        }else{
            remoteViews.setOnClickPendingIntent(R.id.layout_base, pendingIntentWifiStart)
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

}
