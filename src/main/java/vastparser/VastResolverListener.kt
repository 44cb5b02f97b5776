package vastparser

import android.net.Uri
import model3.VastModel
import com.naver.ads.internal.video.model3.Wrapper
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension

/** Told of a VAST resolve: its outcome, and (optionally) each document fetched and parsed on the way. */
interface VastResolverListener {
    fun onParsedResolvedVast(resolvedVast: ResolvedVast)

    fun onFailedToParse(error: VideoAdLoadError, extensions: List<Extension>)

    fun onRequestStarted(uri: Uri, depth: Int, wrapper: Wrapper?) {}

    fun onRequestFinished(uri: Uri, depth: Int, elapsedTimeMillis: Long) {}

    fun onParsedVast(vast: VastModel, uri: Uri?, depth: Int) {}
}
