/*
 * Holds the drawable resource ids for the video player's controls, each defaulting to a bundled
 * drawable so icons can be swapped per instance. It implements Parcelable by hand, writing the
 * seven ids as plain ints so a config can travel inside an Intent or Bundle.
 */
package com.zenvitec.buzzvideo.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

import com.zenvitec.buzzvideo.R


data class VideoUiConfig(
    @DrawableRes
    var fullscreenBtnResId: Int = R.drawable.ico_video_fullscreen,
    @DrawableRes
    var soundVolumeSelectorResId: Int = R.drawable.sound_volume_selector,
    @DrawableRes
    var playBtnResId: Int = R.drawable.btn_video_play,
    @DrawableRes
    var pauseBtnResId: Int = R.drawable.btn_video_pause,
    @DrawableRes
    var moreBtnResId: Int = R.drawable.btn_video_more,
    @DrawableRes
    var replayBtnResId: Int = R.drawable.btn_video_restart,
    @DrawableRes
    var rewardProgressInnerTextResId: Int = R.drawable.bg_circle_gray
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads these ints back by position into the constructor, so any added or
     * reordered field must change both methods in the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fullscreenBtnResId)
        parcel.writeInt(soundVolumeSelectorResId)
        parcel.writeInt(playBtnResId)
        parcel.writeInt(pauseBtnResId)
        parcel.writeInt(moreBtnResId)
        parcel.writeInt(replayBtnResId)
        parcel.writeInt(rewardProgressInnerTextResId)
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoUiConfig> {
        override fun createFromParcel(parcel: Parcel): VideoUiConfig {
            return VideoUiConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VideoUiConfig?> {
            return arrayOfNulls(size)
        }
    }

}
