/*
 * Hosts an out-stream video playback view and a notice text about the auto-play time limit. The
 * clickable flag picks one of two layouts, and both must contain the playback and notice views
 * looked up in init. updateAutoPlayNotice then shows or clears the notice based on the current
 * network type and the limit values.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.naver.ads.network.NetworkTypeMonitor as NetworkStatus
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.mediation.nda.R
import ads.network.NetworkType
import java.text.MessageFormat

internal class NativeVideoPlayerView @JvmOverloads constructor(
    context: Context,
    clickable: Boolean = false
) : FrameLayout(context) {

    val playback: OutStreamVideoAdPlayback

    @VisibleForTesting
    val autoPlayNotice: TextView
    var scaleRatio = 1.0f

    init {
        // Inflating into this view must come before the findViewById calls below, because they
        // only find children that have already been added.
        inflate(context, if (clickable) R.layout.gfp__ad__out_stream_video_view_for_clickable else R.layout.gfp__ad__out_stream_video_view, this)
        isFocusable = true
        playback = findViewById(R.id.gfp__ad__video_ad_playback)
        autoPlayNotice = findViewById(R.id.auto_play_notice)
    }

    /**
     * 자동 재생 시간 제한 안내 문구를 갱신한다.
     */
    fun updateAutoPlayNotice(limitAutoPlayTime: Int, maxDurationMillis: Long,showNotice: Boolean) {
        // Wi-Fi가 아닌 네트워크에서만 자동 재생 시간 제한 문구 노출
        if (NetworkType.NETWORK_TYPE_WIFI != NetworkStatus.getNetworkType() && limitAutoPlayTime > 0 && limitAutoPlayTime != Int.MAX_VALUE && limitAutoPlayTime > maxDurationMillis && showNotice) {
            autoPlayNotice.visibility = VISIBLE
            // For example, limitAutoPlayTime 30500 with maxDurationMillis 20000 on a non-Wi-Fi
            // network with showNotice true passes the check, and 30500 / 1000 formats as 30
            // because integer division drops the remainder.
            autoPlayNotice.setText(MessageFormat.format(resources.getString(R.string.gfp__ad__out_stream_video_auto_play_with_time_restriction), limitAutoPlayTime / 1000))
        } else {
            autoPlayNotice.visibility = GONE
            // Clearing the text as well as hiding the view leaves no stale limit from an earlier
            // call.
            autoPlayNotice.text = ""
        }
    }
}
