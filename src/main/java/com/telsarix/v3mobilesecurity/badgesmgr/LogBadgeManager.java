package com.telsarix.v3mobilesecurity.badgesmgr;

import android.content.Context;
import android.content.Intent;

// Sony launcher badge (the manufacturer BadgeManager maps to this class)
public class LogBadgeManager extends BaseBadgeManager {
    public LogBadgeManager(Context context) {
        super(context);
    }

    @Override
    public void sendBadgeCount(int type, int cnt) {
        sendSonyBadge(incrementCount(type, cnt));
    }

    @Override
    public void updateBadgeCount(int type, int cnt) {
        sendSonyBadge(decrementCount(type, cnt));
    }

    private void sendSonyBadge(int count) {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClassName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
