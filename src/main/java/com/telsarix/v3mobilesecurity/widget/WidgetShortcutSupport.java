/*
 * Home-screen widget provider with four buttons: scan, clean, boost and flashlight. onEnabled, the
 * platform's onUpdate calls and the app's widget-update broadcast all collect this provider's ids
 * and redraw each one through updateWidget. Before the stored initscancompleted flag is true, all
 * four buttons open the same intent built with 16. Afterwards each button gets its own intent, and
 * the icons reflect the booster_inform, cleaner_inform and pref_flashlight_state preferences. An
 * alert badge shows when the report database counts any events. The static lastRequestBase is
 * shared by consecutive redraws so each gets its own set of request codes.
 */
package com.telsarix.v3mobilesecurity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.soda.R;

public class WidgetShortcutSupport extends AppWidgetProvider {
    /**
     * Shared by every instance in the process. It holds the last time base handed out and starts
     * again at 0 when the process restarts.
     */
    private static int lastRequestBase;

    public WidgetShortcutSupport() {
    }

    /**
     * Redraws every existing instance when the first one is placed.
     */
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, getClass());
        int[] widgetids = wigetManager.getAppWidgetIds(provider);
        onUpdate(context, wigetManager, widgetids);
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A null action makes the switch throw, and that exception, like any other failure here,
        // ends in the empty catch.
        try {
            String action = intent.getAction();
            AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
            if (wigetManager == null)
                return;

            switch (action) {
                case "com.telsarix.v3mobilesecurity.action.widget.update":
                    ComponentName provider = new ComponentName(context, getClass());
                    int[] widgetids = wigetManager.getAppWidgetIds(provider);
                    onUpdate(context, wigetManager, widgetids);

                    break;

                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetId);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // Unlike the other widget providers, the widget id is not added. Separation between
        // instances comes only from lastRequestBase.
        int now = (int) System.currentTimeMillis();
        // A base too close to the previous instance's is moved past it so request codes stay distinct.
        if (now - lastRequestBase > -4 && now - lastRequestBase < 4)
            now = lastRequestBase + 4;
        lastRequestBase = now;
        PendingIntent init = new AppHelper().createDummyPendingIntent(context, "from", 16, now - 16, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent scan = new AppHelper().createDummyPendingIntent(context, "from", 19, now - 19, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent clean = new AppHelper().createDummyPendingIntent(context, "from", 18, now - 18, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent booster = new AppHelper().createDummyPendingIntent(context, "from", 17, now - 17, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent flash = new AppHelper().createFlashLightPendingIntent(context, "vms_action_widget_flashlight");

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut_layout);
        // Reads every flag from one preferences object instead of making a separate lookup for
        // each key.
        SharedPreferences pref = PreferenceStore.getPreferences(context);

        if (pref.getBoolean("initscancompleted", false) == true) {
            remoteView.setOnClickPendingIntent(R.id.layout_scan, scan);
            remoteView.setOnClickPendingIntent(R.id.layout_clean, clean);
            remoteView.setOnClickPendingIntent(R.id.layout_boost, booster);
            remoteView.setOnClickPendingIntent(R.id.layout_flash, flash);

            // Zero or fewer counted events hide the badge with INVISIBLE; any positive count shows
            // it.
            if (new ReportDbHandler().countNonSpecialEvents() <= 0) {
                remoteView.setViewVisibility(R.id.image_alert, View.INVISIBLE);
            } else {
                remoteView.setViewVisibility(R.id.image_alert, View.VISIBLE);
            }

            remoteView.setImageViewResource(R.id.image_icon_boost, getBoosterIcon(pref.getBoolean("booster_inform", false)));
            remoteView.setImageViewResource(R.id.image_icon_clean, getCleanerIcon(pref.getBoolean("cleaner_inform", false)));
            // Icons are set only on this branch, so before the first scan the layout's default
            // images remain.
            remoteView.setImageViewResource(R.id.image_icon_flash, getFlashIcon(pref.getBoolean("pref_flashlight_state", false)));

        } else {
            // All four buttons share the single init intent until the first scan is recorded.
            remoteView.setOnClickPendingIntent(R.id.layout_scan, init);
            remoteView.setOnClickPendingIntent(R.id.layout_clean, init);
            remoteView.setOnClickPendingIntent(R.id.layout_boost, init);
            remoteView.setOnClickPendingIntent(R.id.layout_flash, init);
        }

        appWidgetManager.updateAppWidget(id, remoteView);
    }

    /**
     * true selects the alert drawable, false the plain booster drawable.
     */
    private int getBoosterIcon(boolean state) {
        if (state)
            return R.drawable.widget_btn_boosteralert_46;
        else
            return R.drawable.widget_btn_booster_46;
    }

    private int getCleanerIcon(boolean state) {
        if (state)
            return R.drawable.widget_btn_claeneralert_46;
        else
            return R.drawable.widget_btn_cleaner_46;
    }

    private int getFlashIcon(boolean state) {
        if (state)
            return R.drawable.widget_btn_flashon_46;
        else
            return R.drawable.widget_btn_flash_46;
    }
}
