package com.telsarix.v3mobilesecurity.badgesmgr;

import android.content.Context;
import android.content.Intent;

public class AsusBadgeManager extends BaseBadgeManager {
	public AsusBadgeManager(Context context) {
        super(context);
    }
	@Override
	public void sendBadgeCount(int type, int cnt) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", incrementCount(type, cnt));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName());
		intent.putExtra("badge_vip_count", 0);
		context.sendBroadcast(intent);
	} 
	@Override
	public void updateBadgeCount(int type, int cnt) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", decrementCount(type, cnt));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName());
		intent.putExtra("badge_vip_count", 0);
		context.sendBroadcast(intent);
	}
}
