/*
 * Adds text assets, an icon, keyed extra images and texts, and a style option to the single image
 * of NativeSimpleAssetProvider. Most text assets come as a plain string and as an AssetText
 * variant. Every getter may return null.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AssetImage;
import com.naver.gfpsdk.AssetText;
import com.naver.gfpsdk.AdStyleOption;

public interface NativeAssetProvider extends NativeSimpleAssetProvider {

    @Nullable
    String getTitle();

    @Nullable
    AssetText getTitleWithOption();

    @Nullable
    String getBody();

    @Nullable
    AssetText getBodyWithOption();

    @Nullable
    String getNotice();

    @Nullable
    AssetText getNoticeWithOption();

    @Nullable
    String getCallToAction();

    @Nullable
    AssetText getCallToActionWithOption();

    @Nullable
    String getAdvertiserName();

    @Nullable
    AssetText getAdvertiserNameWithOption();

    @Nullable
    AssetImage getIcon();

    @Nullable
    String getSocialContext();

    @Nullable
    AssetText getSocialContextWithOption();

    /**
     * The key selects one of any number of extra assets. A key without a matching asset may yield
     * null.
     */
    @Nullable
    AssetImage getExtraImage(@NonNull String key);

    @Nullable
    String getExtraText(@NonNull String key);

    @Nullable
    AssetText getExtraTextWithOption(@NonNull String key);

    @Nullable
    AdStyleOption getAdStyleOption();
}
