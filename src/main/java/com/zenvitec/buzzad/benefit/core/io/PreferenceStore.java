package com.zenvitec.buzzad.benefit.core.io;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

/** DataStore in the shared preferences of one app or unit id; values are kept as JSON. */
public class PreferenceStore implements DataStore {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String id) {
        preferences = context.getSharedPreferences("buzzad-benefit-" + id, Context.MODE_PRIVATE);
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public <T> void set(String key, T value) {
        preferences.edit().putString(key, GSON.toJson(value)).apply();
    }

    @Override
    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
