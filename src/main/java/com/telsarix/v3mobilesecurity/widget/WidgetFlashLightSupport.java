/*
 * Home-screen widget provider for a single flashlight button. onEnabled, the platform's onUpdate
 * calls and the app's widget-update broadcast all reach updateWidget through onUpdate for each of
 * this provider's ids. Before the stored initscancompleted flag is true, a tap opens the intent
 * built with 16. Afterwards a tap sends the flashlight pending intent, and the icon follows the
 * stored pref_flashlight_state. The widget shows the new state only after such a refresh.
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

public class WidgetFlashLightSupport extends AppWidgetProvider {
    public WidgetFlashLightSupport() {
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
        // Only the app's widget-update action is handled here. super has already dispatched the
        // standard widget broadcasts, and every other action falls through to default and does
        // nothing.
        switch (intent.getAction()) {
            case "com.telsarix.v3mobilesecurity.action.widget.update":
                try {
                    AppWidgetManager wigetManager = AppWidgetManager.getInstance(context);
                    if (wigetManager == null)
                        return;
                    ComponentName provider = new ComponentName(context, getClass());
                    int[] widgetids = wigetManager.getAppWidgetIds(provider);
                    onUpdate(context, wigetManager, widgetids);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Loops over the given ids; an empty array leaves nothing to redraw.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetId);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // The cast keeps only the low 32 bits of the millisecond clock, so the value may be
        // negative. The spread of 4 per widget id keeps instances refreshed together apart.
        int now = (int) System.currentTimeMillis() + id * 4;
        PendingIntent init = new AppHelper().createDummyPendingIntent(context, "from", 16, now - 16, PendingIntent.FLAG_CANCEL_CURRENT);
        // Built from an action string alone, without the time-based request code the init intent
        // uses.
        PendingIntent flash = new AppHelper().createFlashLightPendingIntent(context, "vms_action_widget_flashlight");
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_flashlight_layout);

        if (PreferenceStore.getBoolean(context, "initscancompleted", false) == true) {
            remoteView.setOnClickPendingIntent(R.id.layout_base, flash);
            // Before the first scan completes this line is skipped, so the layout's default image
            // stays in place whatever the flashlight state.
            remoteView.setImageViewResource(R.id.image_icon, getFlashIcon(PreferenceStore.getBoolean(context, "pref_flashlight_state", false)));
        } else {
            remoteView.setOnClickPendingIntent(R.id.layout_base, init);
        }

        appWidgetManager.updateAppWidget(id, remoteView);
    }

    /**
     * true selects the "on" drawable, false the plain one.
     */
    private int getFlashIcon(boolean s) {
        if (s) {
            return R.drawable.widget_btn_flashon_46;
        }
        return R.drawable.widget_btn_flash_46;
    }

}
