/*
 * Drives the secure screen widget: before the initial scan is recorded as completed a tap uses
 * aIntentSecureScreenActivity, afterwards it uses the PendingIntent from SecureScreenController
 * and the icon shows whether SecureScreenSettings reports the secure screen as on. Every callback
 * funnels into updateWidget, one id at a time or through onUpdate for all ids of this provider.
 * The setting is read only at refresh time, so the icon follows a change only once a refresh runs,
 * for example through the custom update action.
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
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

/**
 * 보안 화면 위젯
 */
class SecureScreenWidgetProvider : AppWidgetProvider() {
    /**
     * Called when one instance's options change; that id alone is rebuilt, and a null context or
     * manager leaves it unchanged.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context == null || appWidgetManager == null) {
            return
        }

        updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Runs when the first instance is placed; every current id of this provider goes through
     * onUpdate so it gets its target and icon right away.
     */
    override fun onEnabled(aContext: Context) {
        super.onEnabled(aContext)

        val appWidgetManager = AppWidgetManager.getInstance(aContext)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, SecureScreenWidgetProvider::class.java))
        onUpdate(aContext, appWidgetManager, appWidgetIds)
    }

    /**
     * super.onReceive handles the standard widget broadcasts; the custom action is caught here and
     * refreshes all instances, swallowing any exception raised while doing so.
     */
    override fun onReceive(aContext: Context, aIntent: Intent) {
        super.onReceive(aContext, aIntent)

        val action = aIntent.action
        if (action != null) {
            if (action == "com.telsarix.v3mobilesecurity.action.widget.update") {
                try {
                    val appWidgetManager = AppWidgetManager.getInstance(aContext)
                    if (appWidgetManager == null) {
                        return
                    }
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, SecureScreenWidgetProvider::class.java))
                    onUpdate(aContext, appWidgetManager, appWidgetIds)
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Stops on a null context or manager; a null or empty id array updates nothing.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?,
                          appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        if (context == null || appWidgetManager == null) {
            return
        }

        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

        // Current millis truncated to Int wrap and may be negative. Only the first intent uses
        // this code (rand - 16), and FLAG_UPDATE_CURRENT keeps an earlier PendingIntent that has
        // the same code valid.
        val rand = System.currentTimeMillis().toInt()
        // rand has no widget id term here, so every instance refreshed within the same millisecond
        // gets this same request code.
        val aIntentSecureScreenActivity = AppHelper().createDummyPendingIntent(context, "from", 16, rand - 16, PendingIntent.FLAG_UPDATE_CURRENT)
        // Built on every call even when the branch below attaches aIntentSecureScreenActivity
        // instead.
        val aIntentSecureScreenControlService = SecureScreenController.createPendingIntent(context)

        val views: RemoteViews
        views = RemoteViews(context.packageName, R.layout.SECURE_SCREEN_WIDGET)

        val initscancompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
        if (initscancompleted) {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentSecureScreenControlService)

            val secureScreenSettings = SecureScreenSettings(context)
            val isSecureScreenOn: Boolean = secureScreenSettings.isSecureScreenOn
            // Set only on this branch; before the initial scan completes, the icon stays as
            // R.layout.SECURE_SCREEN_WIDGET declares it.
            views.setImageViewResource(
                R.id.WIDGET_ICON,
                if (isSecureScreenOn) {
                    R.drawable.ICON_ON
                } else {
                    R.drawable.ICON_OFF
                }
            )
        } else {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentSecureScreenActivity)
        }

        // Replaces the whole earlier view for this id, so a stale icon or listener does not carry
        // over.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
