package com.naver.ads.video.vast


import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine


interface ResolvedLinear : ResolvedCreative {

    /**
     * Duration and skip offset are plain longs, so they cannot be null.
     */
    val duration: Long

    val skipOffset: Long

    val icons: List<ResolvedIcon>

    val mediaFiles: List<MediaFile>

    val closedCaptionFiles: List<ClosedCaptionFile>

    /**
     * The mezzanine and the interactive file may be null, but the lists above never are.
     */
    val mezzanine: Mezzanine?

    val interactiveCreativeFile: InteractiveCreativeFile?

}
