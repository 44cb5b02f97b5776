/*
 * Read-only accessors for native ad assets, extending the single image of
 * NativeSimpleAssetProvider with texts, an icon, keyed extra assets and a background color option.
 * Most text assets come in pairs: a plain string getter and a WithOption getter returning a
 * NativeAdStyle for the same field. Every getter here is marked nullable.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.BackgroundColorProvider;
import com.naver.gfpsdk.ImageResource;
import com.naver.gfpsdk.NativeAdStyle;

public interface NativeAssetProvider extends NativeSimpleAssetProvider {

    @Nullable
    String getTitle();

    @Nullable
    NativeAdStyle getTitleWithOption();

    @Nullable
    String getSocialContext();

    @Nullable
    NativeAdStyle getSocialContextWithOption();

    @Nullable
    String getBody();

    @Nullable
    NativeAdStyle getBodyWithOption();

    @Nullable
    String getAdvertiserName();

    @Nullable
    NativeAdStyle getAdvertiserNameWithOption();

    @Nullable
    String getCallToAction();

    @Nullable
    NativeAdStyle getCallToActionWithOption();

    /**
     * 광고 고지문구
     */
    @Nullable
    String getNotice();

    /**
     * 광고 고지문구
     */
    @Nullable
    NativeAdStyle getNoticeWithOption();

    @Nullable
    ImageResource getIcon();

    /**
     * Extra texts and images are looked up by a non-null key, in both the plain and the styled
     * form.
     */
    @Nullable
    String getExtraText(@NonNull String key);

    @Nullable
    NativeAdStyle getExtraTextWithOption(@NonNull String key);

    @Nullable
    ImageResource getExtraImage(@NonNull String key);

    @Nullable
    BackgroundColorProvider getAdStyleOption();
}
