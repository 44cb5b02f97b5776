/*
 * Collects string parameters through a builder and exposes them as a map or as JSON text. The
 * built object keeps the builder's holder by reference, so entries put after build also appear in
 * objects already built.
 */
package com.naver.gfpsdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import androidx.annotation.NonNull;

import com.naver.ads.util.CollectionUtils;
import com.naver.ads.util.StringUtils;

public class ExtraParams implements Serializable {
    public static final class ParamsHolder implements Serializable {
        public Map<String, String> values;
    }

    public static final class ExtraParamsBuilder {
        public ParamsHolder holder;

        public ExtraParamsBuilder() {
            holder = new ParamsHolder();
            holder.values = new HashMap<>();
        }

        public ExtraParamsBuilder put(@NonNull String key, @NonNull String value) {
            // A pair is stored only when both key and value pass the not-null-or-blank check;
            // otherwise it is skipped without error and the builder is still returned.
            if (StringUtils.isNotNullOrBlank(key) && StringUtils.isNotNullOrBlank(value)) {
                holder.values.put(key, value);
            }

            return this;
        }

        public ExtraParamsBuilder putAll(@NonNull Map<String, String> map) {
            // A null or empty map is swapped for an empty one, so the loop does nothing; each
            // entry goes through put and its filtering.
            Map<String, String> mapParams = CollectionUtils.isNullOrEmpty(map) ? new HashMap<>() : map;
            for (Map.Entry<String, String> data : mapParams.entrySet()) {
                put(data.getKey(), data.getValue());
            }

            return this;
        }

        public ExtraParams build() {
            return new ExtraParams(holder);
        }
    }

    public ParamsHolder params;

    public ExtraParams(ParamsHolder holder) {
        this.params = holder;
    }

    public Map<String, String> getParams() {
        return params.values;
    }

    public String toJson() {
        String jsonValue;
        try {
            // Any exception during JSON conversion yields an empty string instead of propagating.
            jsonValue = new JSONObject(params.values).toString();
        } catch (Exception ignore) {
            jsonValue = "";
        }
        return jsonValue;
    }
}
