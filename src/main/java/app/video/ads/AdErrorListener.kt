package app.video.ads

import com.naver.ads.video.VideoAdError

/** Told of an error loading or playing video ads. */
fun interface AdErrorListener {
    fun onAdError(error: VideoAdError)
}
