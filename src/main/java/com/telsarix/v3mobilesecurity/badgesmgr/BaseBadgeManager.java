package com.telsarix.v3mobilesecurity.badgesmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;

public class BaseBadgeManager {
    public Context context;

    public BaseBadgeManager(Context context) {
        this.context = context;
    }


    protected int incrementCount(int type, int cnt) {
        int typeCount = getTypeCount(type);
        int totalCount = getTotalCount();
        saveCount(type, typeCount + cnt);
        return totalCount + cnt;
    }

    public void sendBadgeCount(int type, int cnt) {

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", incrementCount(type, cnt));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        context.sendBroadcast(intent);

    }

    protected int getTypeCount(int type) {
        int typeCount = 0;
        switch (type) {
            case TYPE_LOG:
                typeCount = PreferenceStore.getInt(context, LOG_COUNT_KEY, 0);
                break;
            case TYPE_MUG:
                typeCount = PreferenceStore.getInt(context, MUG_COUNT_KEY, 0);
                break;
        }
        return typeCount;
    }

    protected int getTotalCount() {
        return PreferenceStore.getInt(context, LOG_COUNT_KEY, 0) + PreferenceStore.getInt(context, MUG_COUNT_KEY, 0);
    }

    protected String getLauncherClassName() {
        PackageManager pm = context.getPackageManager();

        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        return intent.getComponent().getClassName();
    }


    public static final int TYPE_LOG = 0;
    public static final int TYPE_MUG = 1;

    public static final String LOG_COUNT_KEY = "badge_log_count";
    public static final String MUG_COUNT_KEY = "badge_mug_count";

    public static final int RESET_VALUE = -1;

    public void updateBadgeCount(int type, int cnt) {
        int count = decrementCount(type, cnt);

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        context.sendBroadcast(intent);
    }


    protected void saveCount(int type, int cnt) {
        switch (type) {
            case TYPE_LOG:
                PreferenceStore.putInt(context, LOG_COUNT_KEY, cnt);
                break;
            case TYPE_MUG:
                PreferenceStore.putInt(context, MUG_COUNT_KEY, cnt);
                break;
        }
    }

    protected int decrementCount(int type, int cnt) {
        int typeCount = getTypeCount(type);
        int totalCount = getTotalCount();
        if (totalCount == 0)
            return 0;
        // RESET_VALUE clears the whole count of this type
        if (cnt == RESET_VALUE) {
            cnt = typeCount;
            saveCount(type, 0);
        } else
            saveCount(type, typeCount - Math.min(typeCount, cnt));
        return Math.max(totalCount - Math.min(typeCount, cnt), 0);
    }
}
