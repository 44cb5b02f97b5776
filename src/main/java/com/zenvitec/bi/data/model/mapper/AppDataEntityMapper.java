/*
 * Converts between the stored AppData form and the AppInfo entity, field by field and in both
 * directions, so app id, API key, GUID, period and filter round-trip unchanged. Both overloads
 * expect a non-null argument.
 */
package com.zenvitec.bi.data.model.mapper;

import androidx.annotation.NonNull;

import com.zenvitec.bi.data.model.AppData;
import com.zenvitec.bi.entity.AppInfo;

public class AppDataEntityMapper {

    @NonNull
    public AppInfo transform(@NonNull AppData appData) {
        return new AppInfo(appData.getAppId(),
                appData.getApiKey(),
                appData.getGuid(),
                appData.getPeriod(),
                appData.getFilter());
    }

    @NonNull
    public AppData transform(@NonNull AppInfo appInfo) {
        return new AppData(appInfo.getAppId(),
                appInfo.getApiKey(),
                appInfo.getGuid(),
                appInfo.getPeriod(),
                appInfo.getFilter());
    }
}
