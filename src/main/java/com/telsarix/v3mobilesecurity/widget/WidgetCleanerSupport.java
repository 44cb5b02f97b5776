/*
 * Home-screen widget provider that gives each of its instances one tappable layout. onEnabled, the
 * platform's onUpdate calls and the app's widget-update broadcast all gather this provider's
 * widget ids and pass them to onUpdate, which redraws each id through updateWidget. The target of
 * a tap depends on the stored initscancompleted flag. Before the first scan it opens the intent
 * built with 16, and afterwards the one built with 18.
 */
package com.telsarix.v3mobilesecurity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.soda.R;

public class WidgetCleanerSupport extends AppWidgetProvider {
    public WidgetCleanerSupport() {
    }

    /**
     * Redraws all existing instances once the first is placed, without waiting for a scheduled
     * update.
     */
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, getClass());
        int[] widgetids = wigetManager.getAppWidgetIds(provider);
        onUpdate(context, wigetManager, widgetids);
    }

    /**
     * super handles the standard widget broadcasts. The app-wide update action redraws all
     * instances, and an empty catch drops any failure from the manager or views.
     */
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction().equals("com.telsarix.v3mobilesecurity.action.widget.update")) {
            try {
                AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
                if (wigetManager == null)
                    return;
                ComponentName provider = new ComponentName(context, getClass());
                // The component name comes from getClass(), so only this provider's own instances
                // are refreshed.
                int[] widgetids = wigetManager.getAppWidgetIds(provider);
                onUpdate(context, wigetManager, widgetids);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each id is redrawn independently; an empty array does nothing.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetId);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // The cast keeps only the low 32 bits of the millisecond clock, so the value may be
        // negative. Subtracting 16 or 18 gives each intent a different value within one refresh, and
        // the spread of 4 per widget id keeps instances refreshed together apart.
        int now = (int) System.currentTimeMillis() + id * 4;
        PendingIntent init = new AppHelper().createDummyPendingIntent(context, "from", 16, now - 16, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent clean = new AppHelper().createDummyPendingIntent(context, "from", 18, now - 18, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_cleaner_layout);

        // Checked on every redraw, so the target switches as soon as the flag changes and the next
        // update arrives.
        if (PreferenceStore.getBoolean(context, "initscancompleted", false) == true) {
            remoteView.setOnClickPendingIntent(R.id.layout_base, clean);
        } else {
            remoteView.setOnClickPendingIntent(R.id.layout_base, init);
        }

        // Sends the complete view set for this id, so every setting made above has to be done
        // before this call.
        appWidgetManager.updateAppWidget(id, remoteView);
    }
}
