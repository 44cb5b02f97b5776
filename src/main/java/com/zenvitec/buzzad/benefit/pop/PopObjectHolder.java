/*
 * Keeps one ad and article pair per unit id in a map. set replaces any earlier pair for the same
 * unit, either half may be null, and get returns null for a unit that was never set.
 */
package com.zenvitec.buzzad.benefit.pop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class PopObjectHolder {
    public PopObjectHolder() {
        popObjects = new HashMap<>();
    }

    private Map<String, PopObject> popObjects;

    public @Nullable PopObject get(String unitId) {
        return popObjects.get(unitId);
    }

    public void set(@NonNull String unitId, @Nullable NativeAd nativeAd, @Nullable NativeArticle nativeArticle) {
        popObjects.put(unitId, new PopObject(nativeAd, nativeArticle));
    }

    /**
     * Pairs the ad and the article held for one unit; both fields can only be read after
     * construction.
     */
    public static class PopObject {
        public PopObject(NativeAd ad, NativeArticle article) {
            nativeAd = ad;
            nativeArticle = article;
        }
        private NativeAd nativeAd;
        private NativeArticle nativeArticle;

        public NativeAd getNativeAd() {
            return nativeAd;
        }

        public NativeArticle getNativeArticle() {
            return nativeArticle;
        }
    }
}
