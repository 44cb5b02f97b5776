/*
 * Keeps every instance of the full scan widget pointing its button at one of two intents:
 * aIntentMalwareScanService when the initial scan is recorded as completed and no scan is running,
 * otherwise aIntentScanResultViewPageActivity. Options changes, first enable, the standard update
 * broadcast and the custom update action all end in updateWidget, per id or through onUpdate for
 * all ids of this provider. Both conditions are read only at refresh time, so the button keeps its
 * target until the next update, for example one sent with the custom action after a scan ends.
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
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore

/**
 * 전체검사 위젯
 */
class ScanWidgetProvider : AppWidgetProvider() {
    /**
     * Triggered when one instance's options change; only that id is rebuilt, and a null context or
     * manager skips it.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context == null || appWidgetManager == null) {
            return
        }

        updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Runs when the first instance is placed; every current id of this provider is passed to
     * onUpdate so the button is wired immediately.
     */
    override fun onEnabled(aContext: Context) {
        super.onEnabled(aContext)

        val appWidgetManager = AppWidgetManager.getInstance(aContext)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, ScanWidgetProvider::class.java))
        onUpdate(aContext, appWidgetManager, appWidgetIds)
    }

    /**
     * Standard widget broadcasts are dispatched by super.onReceive; the custom action is handled
     * here by refreshing all instances, with any exception during that refresh discarded.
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
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, ScanWidgetProvider::class.java))
                    onUpdate(aContext, appWidgetManager, appWidgetIds)
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Returns early on a null context or manager; a null or empty id array leads to no update.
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

        // Current millis truncated to Int wrap and may be negative. The codes rand - 19 and rand -
        // 16 differ by 3, so the two intents never share a request code. Widget ids are spread by
        // multiples of 6 so instances updated in the same millisecond never share a code either.
        // FLAG_CANCEL_CURRENT replaces any earlier match.
        val rand = System.currentTimeMillis().toInt() + appWidgetId * 6
        val aIntentMalwareScanService = AppHelper().createDummyPendingIntent(context, "from", 19, rand - 19, PendingIntent.FLAG_CANCEL_CURRENT)
        val aIntentScanResultViewPageActivity = AppHelper().createDummyPendingIntent(context, "from", 16, rand - 16, PendingIntent.FLAG_CANCEL_CURRENT)

        val views = RemoteViews(context.packageName, R.layout.SCAN_WIDGET)

        // 초기 검사가 완료되었고 검사가 진행 중이 아닌 경우에만 전체 검사 실행
        val initscancompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
        // Because && short-circuits, isScanning is consulted only when the flag is true; a missing
        // flag reads as false and selects aIntentScanResultViewPageActivity.
        if (initscancompleted && !AntiVirusModuleManager.isScanning(context)) {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentMalwareScanService)
        } else {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentScanResultViewPageActivity)
        }

        // The new RemoteViews replaces the earlier one for this id, so the target picked above is
        // the only click listener left.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
