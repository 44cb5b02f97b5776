/*
 * Holds the options, player, UI container and optional click handler for a video ad; @JvmOverloads
 * lets Java callers omit the handler.
 */
package ad.omid

import android.view.ViewGroup
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdViewOptions
import com.naver.gfpsdk.mediation.AdVideoPlayer

/**
 * 视频 Ad 参数
 */
data class VideoAdMutableParam
    @JvmOverloads
    constructor(
        val videoAdOptions: AdViewOptions,
        val adVideoPlayer: AdVideoPlayer,
        val uiContainer: ViewGroup,
        val clickHandler: ClickHandler? = null,
    )
