package com.telsarix.v3mobilesecurity.badgesmgr;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class BadgeManager {

    private Context context;
    private HashMap<String,Class<? extends BaseBadgeManager>> managerClasses = new HashMap<>();

    public BadgeManager(Context ctx) {
        this.context = ctx;
        managerClasses.put("samsung", BaseBadgeManager.class);
        managerClasses.put("lge", BaseBadgeManager.class); 
        managerClasses.put("sony", LogBadgeManager.class);
        managerClasses.put("asus", AsusBadgeManager.class);
    }

    public void sendBadgeCount(int type, int cnt) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if(managerClasses.containsKey(manufacturer)) {
            Class<? extends BaseBadgeManager> aClass = managerClasses.get(manufacturer);
            try {
                Constructor<? extends BaseBadgeManager> constructor = aClass.getConstructor(Context.class);
                BaseBadgeManager manager = constructor.newInstance(context);
                manager.sendBadgeCount(type, cnt);
            } catch (Exception e) {

            }
        } else {
            new BaseBadgeManager(context).sendBadgeCount(type, cnt);
        }
    }

    public void updateBadgeCount(int type, int cnt) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if(managerClasses.containsKey(manufacturer)) {
            Class<? extends BaseBadgeManager> aClass = managerClasses.get(manufacturer);
            try {
                Constructor<? extends BaseBadgeManager> constructor = aClass.getConstructor(Context.class);
                BaseBadgeManager manager = constructor.newInstance(context);
                manager.updateBadgeCount(type, cnt);
            } catch (Exception e) {

            }
        } else {
            new BaseBadgeManager(context).updateBadgeCount(type, cnt);
        }
    }
}
