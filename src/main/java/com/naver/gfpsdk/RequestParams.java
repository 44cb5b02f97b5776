/*
 * Holds ad request parameters: creative id, size, merged targeting and a bid token. The
 * constructor folds two targeting maps into one map of lists. toQueryString adds size and creative
 * id to it and writes every usable entry as an encoded key:value pair, joined by commas.
 */
package com.naver.gfpsdk;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.naver.ads.util.CollectionUtils;
import com.naver.ads.util.StringUtils;

public class RequestParams implements Serializable {

    public final String bidToken;
    public final Map<String, List<String>> customParams;
    public final int width;
    public final int height;

    @Nullable
    public final String creativeId;

    public RequestParams(@Nullable String creativeId,
                         int width,
                         int height,
                         Map<String, List<String>> customTargeting,
                         Map<String, String> amazonTargeting,
                         String bidToken) {
        this.creativeId = creativeId;
        this.width = width;
        this.height = height;
        // mergeParams copies both maps, so both targeting maps must be non-null here.
        this.customParams = mergeParams(customTargeting, amazonTargeting);
        this.bidToken = bidToken;
    }

    public static Map<String, List<String>> mergeParams(
            @NonNull Map<String, List<String>> customParams,
            @NonNull Map<String, String> amazonParams
    ) {
        // Starts from a copy of customParams, and each amazon entry then replaces a custom key of
        // the same name with a one-item list. For example, custom {k:[a,b]} plus amazon {k:c}
        // gives {k:[c]}.
        Map<String, List<String>> merged = new HashMap<>(customParams);
        // convert params from String to List<String>
        for (Map.Entry<String, String> entry : amazonParams.entrySet()) {
            merged.put(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
        return merged;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String toQueryString() {
        Map<String, List<String>> params = new HashMap<>();
        // The creative id is added only when it is neither null nor blank.
        if (StringUtils.isNotNullOrBlank(creativeId)) {
            params.put(KEY_CREATIVE_ID, Collections.singletonList(creativeId));
        }
        params.put(KEY_SIZE,
                Collections.singletonList(String.format(Locale.US, "%dx%d", width, height)));
        // Custom params go in last, so a custom key named sz or crid overrides the computed size
        // or creative id.
        params.putAll(customParams);

        StringBuilder paramsBuilder = new StringBuilder();
        boolean isFirst = true;
        // Entries come out in HashMap order, which is unspecified. Blank keys and empty lists are
        // skipped without a stray comma, since a comma is written only before entries after the
        // first.
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            if (StringUtils.isNotNullOrBlank(entry.getKey()) && CollectionUtils.isNotNullOrEmpty(entry.getValue())) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    paramsBuilder.append(",");
                }
                paramsBuilder.append(Uri.encode(entry.getKey()));
                paramsBuilder.append(":");
                // Key and joined values are encoded separately, so ':' and ',' stay literal while
                // '|' between values becomes %7C. Width 320 and height 50 with nothing else give
                // sz:320x50.
                paramsBuilder.append(Uri.encode(com.google.common.base.Joiner.on('|').join(entry.getValue())));
            }
        }
        return paramsBuilder.toString();
    }

    @androidx.annotation.VisibleForTesting
    public static final String KEY_SIZE = "sz";
    @androidx.annotation.VisibleForTesting
    public static final String KEY_CREATIVE_ID = "crid";
    @androidx.annotation.VisibleForTesting
    public static final String KEY_AMAZON_HEADER = "amzn_h";
}
