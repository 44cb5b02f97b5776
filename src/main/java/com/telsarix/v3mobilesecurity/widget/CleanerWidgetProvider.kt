/*
 * Keeps every instance of the quick cleaning widget showing a button whose tap target depends on
 * whether the initial scan is recorded as completed. Options changes, first enable, the standard
 * update broadcast and the custom update action all end in updateWidget, either for one id or,
 * through onUpdate, for every id the AppWidgetManager lists for this provider. The flag is read
 * anew on each refresh, so a changed flag reaches the button only at the next update.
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

/**
 * 빠른 정리 위젯
 */
class CleanerWidgetProvider : AppWidgetProvider() {
    /**
     * Runs when one instance's options, such as its size, change; only that id is rebuilt, and a
     * null context or manager leaves it as it was.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context == null || appWidgetManager == null) {
            return
        }

        updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Runs when the first instance is placed; all current ids of this provider go through onUpdate
     * so each gets its click target at once.
     */
    override fun onEnabled(aContext: Context) {
        super.onEnabled(aContext)

        val appWidgetManager = AppWidgetManager.getInstance(aContext)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, CleanerWidgetProvider::class.java))
        onUpdate(aContext, appWidgetManager, appWidgetIds)
    }

    /**
     * super.onReceive routes the standard widget broadcasts to the callbacks; the custom action is
     * not among them, so it refreshes every instance here, and any exception thrown during that
     * refresh is dropped.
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
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(aContext, CleanerWidgetProvider::class.java))
                    onUpdate(aContext, appWidgetManager, appWidgetIds)
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * A null context or manager ends the call; a null or empty id array updates nothing.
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

        // Current millis truncated to Int, offset per widget id, wrap around and may be negative. The two request codes
        // differ by 2, so the intents stay distinct. For example, rand 1000 gives 984 and 982.
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent that has a matching request code.
        val rand = System.currentTimeMillis().toInt() + appWidgetId * 4
        // Both PendingIntents are built on every call, though only one is attached below.
        val aIntentSecureScreenControlService = AppHelper().createDummyPendingIntent(context, "from", 16, rand - 16, PendingIntent.FLAG_CANCEL_CURRENT)
        val aIntentScanResultViewPageActivity = AppHelper().createDummyPendingIntent(context, "from", 18, rand - 18, PendingIntent.FLAG_CANCEL_CURRENT)

        val views = RemoteViews(context.packageName, R.layout.CLEANER_WIDGET)

        // 초기 검사 완료 여부에 따라 버튼 클릭 시 실행할 동작을 다르게 지정
        val initscancompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
        if (initscancompleted) {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentScanResultViewPageActivity)
        } else {
            views.setOnClickPendingIntent(R.id.WIDGET_BUTTON, aIntentSecureScreenControlService)
        }

        // Replaces the whole earlier view for this id, so only the listener chosen above stays
        // attached.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
