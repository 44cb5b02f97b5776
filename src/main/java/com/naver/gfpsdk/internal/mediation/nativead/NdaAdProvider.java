/*
 * Looks up ad resources of five kinds by a non-null string key; any lookup may return null.
 * Resources are released through destroy.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NdaAdProvider {
    @Nullable
    MarkupResource getBannerByKey(@NotNull String key);

    @Nullable
    LabelResource getNativeAdByKey(@NotNull String key);

    @Nullable
    TrackingResource getVideoAdByKey(@NotNull String key);

    @Nullable
    VideoResource getExpandableAdByKey(@NotNull String key);

    @Nullable
    ImageResource getRewardAdByKey(@NotNull String key);

    void destroy();
}
