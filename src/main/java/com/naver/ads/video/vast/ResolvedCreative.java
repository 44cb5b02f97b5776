package com.naver.ads.video.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

import com.naver.ads.video.player.ClickThroughAd;
import com.naver.ads.video.vast.raw.Extension;
import com.naver.ads.video.vast.raw.Tracking;
import com.naver.ads.video.vast.raw.UniversalAdId;

import java.util.List;

/**
 * A creative with click data from ClickThroughAd. Its id, sequence and ad id may all be null.
 */
public interface ResolvedCreative extends
        ClickThroughAd,
        Parcelable {

    @Nullable
    String getId();

    @Nullable
    Integer getSequence();

    @Nullable
    String getAdId();

    @Nullable
    String getApiFramework();

    @NonNull
    List<UniversalAdId> getUniversalAdIds();

    /**
     * Creative-level extensions, separate from ResolvedAd.getExtensions.
     */
    @NonNull List<Extension> getCreativeExtensions();

    /**
     * Never null, but the list may be empty.
     */
    @NonNull
    List<Tracking> getTrackingEvents();
}
