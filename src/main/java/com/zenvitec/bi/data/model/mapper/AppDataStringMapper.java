/*
 * Turns AppData into a JSON string and back, using a new Gson on each call. Only
 * IncompatibleClassChangeError is caught and turned into a null result; other errors still
 * propagate, such as malformed JSON on read.
 */
package com.zenvitec.bi.data.model.mapper;

import androidx.annotation.Nullable;

import com.zenvitec.bi.data.model.AppData;
import com.google.gson.Gson;

public class AppDataStringMapper {

    @Nullable
    public String transform(AppData appData) {
        String json = null;
        try {
            json = new Gson().toJson(appData);
        } catch (IncompatibleClassChangeError e) {
            // serialization failed; null is returned
        }
        return json;
    }

    @Nullable
    public AppData transform(String json) {
        AppData appData = null;
        try {
            appData = new Gson().fromJson(json, AppData.class);
        } catch (IncompatibleClassChangeError e) {
            // deserialization failed; null is returned
        }
        return appData;
    }
}
