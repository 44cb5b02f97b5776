package com.telsarix.enginesdk.rc;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A request for the package lists the root engine keeps, by type bits (RootEngine.AppListType).
 */
public class AppListRequest {
    private final Context context;
    private final int appType;

    public AppListRequest(@NonNull Context context, int appType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appType = appType;
    }

    public Context getContext() {
        return context;
    }

    public int getAppType() {
        return appType;
    }
}
