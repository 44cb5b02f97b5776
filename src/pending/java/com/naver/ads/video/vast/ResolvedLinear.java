package com.naver.ads.video.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.video.vast.raw.ClosedCaptionFile;
import com.naver.ads.video.vast.raw.InteractiveCreativeFile;
import com.naver.ads.video.vast.raw.MediaFile;
import com.naver.ads.video.vast.raw.Mezzanine;

import java.util.List;

public interface ResolvedLinear extends
        ResolvedCreative {

    /**
     * Duration and skip offset are plain longs, so they cannot be null.
     */
    long getDuration();

    long getSkipOffset();

    @NonNull
    List<ResolvedIcon> getIcons();

    @NonNull
    List<MediaFile> getMediaFiles();

    @NonNull
    List<ClosedCaptionFile> getClosedCaptionFiles();

    /**
     * The mezzanine and the interactive file may be null, but the lists above never are.
     */
    @Nullable
    Mezzanine getMezzanine();

    @Nullable
    InteractiveCreativeFile getInteractiveCreativeFile();

}
