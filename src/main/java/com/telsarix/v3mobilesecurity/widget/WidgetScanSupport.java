/*
 * Home-screen widget provider for a scan button that also signals pending reports. onEnabled, the
 * platform's onUpdate calls and the app's widget-update broadcast all gather this provider's ids
 * and redraw each one through onUpdate and updateWidget. The tap target depends on the stored
 * initscancompleted flag: the intent built with 16 before the first scan, the one built with 19
 * after. Independently of that flag, the icon comes from a count in the report database, so the
 * alert image shows even before the first scan if that count is positive.
 */
package com.telsarix.v3mobilesecurity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.soda.R;

public class WidgetScanSupport extends AppWidgetProvider {
    public WidgetScanSupport() {
    }

    /**
     * Brings every instance up to date as soon as the first one is added.
     */
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, getClass());
        int[] widgetids = wigetManager.getAppWidgetIds(provider);
        onUpdate(context, wigetManager, widgetids);
    }

    /**
     * super dispatches the standard widget broadcasts first. The app-wide update action redraws
     * all instances, and any exception is caught and dropped.
     */
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction().equals("com.telsarix.v3mobilesecurity.action.widget.update")) {
            try {
                AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
                if (wigetManager == null)
                    return;
                ComponentName provider = new ComponentName(context, getClass());
                int[] widgetids = wigetManager.getAppWidgetIds(provider);
                onUpdate(context, wigetManager, widgetids);
            } catch (Exception e) {

            }
        }
    }

    /**
     * An empty id array leaves nothing to redraw.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetId);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // The cast keeps only the low 32 bits of the millisecond clock. Subtracting 19 or 16 gives
        // the two intents different values within one refresh, and the spread of 4 per widget id keeps
        // instances refreshed together apart.
        int now = (int) System.currentTimeMillis() + id * 4;
        PendingIntent intent = new AppHelper().createDummyPendingIntent(context, "from", 19, now - 19, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent init = new AppHelper().createDummyPendingIntent(context, "from", 16, now - 16, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_scan_layout);

        // Re-read on every redraw, so the tap target follows the current flag.
        if (PreferenceStore.getBoolean(context, "initscancompleted", false) == true) {
            remoteView.setOnClickPendingIntent(R.id.layout_base, intent);
        } else {
            remoteView.setOnClickPendingIntent(R.id.layout_base, init);
        }

        // Runs one database query per widget id on every refresh. A count of zero or less shows
        // the plain scan icon, and any positive count shows the alert icon.
        if (new ReportDbHandler().countNonSpecialEvents() <= 0) {
            remoteView.setImageViewResource(R.id.image_icon, R.drawable.widget_btn_scan_46);
        } else {
            remoteView.setImageViewResource(R.id.image_icon, R.drawable.widget_btn_scanalert_46);

        }

        // Pushes the full view set, replacing whatever this instance showed before.
        appWidgetManager.updateAppWidget(id, remoteView);
    }

}
