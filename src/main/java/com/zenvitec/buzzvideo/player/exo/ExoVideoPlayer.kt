/*
 * Wraps one ExoPlayer instance that plays a fixed local video through an IMA ads media source, and
 * turns the player's callbacks into PlayerEvents on a single replay subject. Callers must call
 * init before loadVideoFromTag, because building the source attaches the new ads loader to
 * whatever player exists at that moment; play then prepares that source once the player is idle.
 * Listener callbacks feed private updaters that keep the started, finished and last-progress
 * fields in step with playback. While playing, a main-thread ticker publishes position and
 * duration every 100 ms. Release tears down the player, loader and ticker and resets all of that
 * state, and replay rebuilds the source from the stored tag.
 */
package com.zenvitec.buzzvideo.player.exo

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenvitec.buzzvideo.model.PlayerError
import com.zenvitec.buzzvideo.player.VideoPlayer
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.lib.BuzzLog
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider as ExoAdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * logTag prefixes every log line, and adViewProvider, when given, supplies the views IMA uses for
 * ad UI.
 */
class ExoVideoPlayer(
    private val context: Context,
    private val logTag: String = TAG,
    private val adViewProvider: AdViewProvider? = null
) : VideoPlayer {
    companion object {
        const val TAG = "ExoVideoPlayer"

        const val PROGRESS_TICK_INTERVAL_MS = 100L
        /**
         * Passed to the load control in init, so the player aims to keep between 5 s and 10 s of
         * media buffered ahead.
         */
        const val MIN_BUFFER_MS = 5000
        const val MAX_BUFFER_MS = 10000

        /**
         * The final progress event should be sent with a threshold.
         * We don't know the last amount progressed, and the closer timer event is up to 100ms.
         * (PROGRESS_TICK_INTERVAL_MS)
         */
        const val FINAL_PROGRESS_THRESHOLD_MS = 500L

        /** ExoPlayer 2.19 reports an out-of-memory failure as an unexpected error caused by an OutOfMemoryError. */
        private const val TYPE_OUT_OF_MEMORY = -1
    }

    /**
     * Supplies the overlay views and the container that the ads media source hands to IMA;
     * buildMediaSource falls back to no overlays and a fresh FrameLayout when the provider is
     * null.
     */
    interface AdViewProvider {
        fun getAdOverlayViews(): Array<View>
        fun getAdViewGroup(): ViewGroup
    }

    /**
     * Created by init and nulled by release; while it is null, most public methods do nothing.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Replaced on each buildMediaSource call, so each load or replay gets a fresh loader for its
     * tag.
     */
    private var adsLoader: ImaAdsLoader? = null
    private var playerView: SurfaceView? = null

    /**
     * Lets StartedStateChanged(true) fire once per run; later READY-and-playing reports emit
     * Resumed instead.
     */
    private var startedPlaying = false
    private var finishedPlaying = false
    private var mediaSource: MediaSource? = null
    /**
     * Kept only so replay can rebuild the source from the same ads response.
     */
    private var videoTag: String? = null
    /**
     * Non-null and undisposed while the progress ticker runs; checked to avoid starting a second
     * ticker.
     */
    private var progressSubscription: Disposable? = null

    /**
     * Determines if we have sent the end-game progress yet after player finishes playing.
     * Value of these should be set to -1 after final event.
     */
    private var lastProgressPosition = -1L
    private var lastProgressDuration = -1L

    /**
     * A ReplaySubject hands every past event to late subscribers, so an observer attached after
     * init still sees earlier state changes.
     */
    private val playerEvents: Subject<PlayerEvents> = ReplaySubject.create<PlayerEvents>()

    private fun buildMediaSource(tag: String): MediaSource {
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val userAgent = Util.getUserAgent(context, context.packageName)

        val mediaDataSourceFactory = DefaultDataSourceFactory(
            context, userAgent, bandwidthMeter)

        // Detach the old loader from the player before releasing it, so only the loader built
        // below stays bound to the player.
        adsLoader?.let { loader ->
            loader.setPlayer(null)
            adsLoader?.release() // Release ad playback state, prepping for a replay
        }

        // Create a new loader with the correct VAST tag
        val imaLoader = ImaAdsLoader.Builder(context)
                .buildForAdsResponse(tag)

        BuzzLog.d(logTag, "imaAdsLoader.build. player[$exoPlayer]")
        // If init has not run yet, exoPlayer is null and the loader is left without a player.
        imaLoader.setPlayer(exoPlayer)

        adsLoader = imaLoader
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(File("//android_asset/buzz-exoplayer-videos/buzz-vast-fadeout.mp4"))))
        // Ad media is loaded through the shared disk cache, while the content video uses the plain
        // data source factory above.
        val videoCacheDataSource = VideoCacheUtils.makeCacheDataSourceFactory(context)

        // The tag string serves as the ads id, and the empty DataSpec serves as the ad tag spec
        // for the wrapped content source.
        return AdsMediaSource(mediaSource, DataSpec(Uri.EMPTY), tag, ProgressiveMediaSource.Factory(videoCacheDataSource),
            imaLoader, object : ExoAdViewProvider {
            override fun getAdOverlayInfos(): List<AdOverlayInfo> {
                return (adViewProvider?.getAdOverlayViews() ?: arrayOf()).map { AdOverlayInfo(it, AdOverlayInfo.PURPOSE_OTHER) }
            }

            override fun getAdViewGroup(): ViewGroup {
                return adViewProvider?.getAdViewGroup() ?: FrameLayout(context)
            }
        })
    }

    /**
     * ENDED always emits FinishedStateChanged(true); any other state emits false only when leaving
     * a finished run, so repeated non-ended reports stay silent.
     */
    private fun updateFinishedState(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            finishedPlaying = true
            playerEvents.onNext(PlayerEvents.FinishedStateChanged(true))
        } else {
            if (finishedPlaying) {
                finishedPlaying = false
                playerEvents.onNext(PlayerEvents.FinishedStateChanged(false))
            }
        }
    }

    /**
     * Only IDLE clears startedPlaying. For example, READY with playWhenReady true emits
     * Started(true) the first time, then Resumed; READY with playWhenReady false emits Paused on
     * every such report.
     */
    private fun updateStartedState(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> if (startedPlaying) {
                startedPlaying = false
                playerEvents.onNext(PlayerEvents.StartedStateChanged(false))
            }
            Player.STATE_BUFFERING -> Unit
            Player.STATE_ENDED -> Unit
            Player.STATE_READY -> if (playWhenReady) {
                if (!startedPlaying) {
                    startedPlaying = true
                    playerEvents.onNext(PlayerEvents.StartedStateChanged(true))
                } else {
                    playerEvents.onNext(PlayerEvents.Resumed)
                }
            } else {
                playerEvents.onNext(PlayerEvents.Paused)
            }
        }
    }

    private fun notifyPlayerReady(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            playerEvents.onNext(PlayerEvents.PlayerReady)
        }
    }

    /**
     * The ticker starts on READY while playWhenReady is true and stops only on ENDED, so a pause
     * leaves it running.
     */
    private fun updateProgressTicker(playWhenReady: Boolean, playbackState: Int) {
        val shouldStartTicker = playbackState == Player.STATE_READY && playWhenReady
        val shouldStopTicker = playbackState == Player.STATE_ENDED

        if (shouldStartTicker) {
            // Leave an active ticker alone instead of stacking a second interval.
            progressSubscription?.let { sub -> if (!sub.isDisposed) return }

            progressSubscription = Observable.interval(PROGRESS_TICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    (exoPlayer?.currentPosition ?: -1L) > 0L
                }
                .filter {
                    (exoPlayer?.duration ?: -1L) > 0L
                }
                .map { exoPlayer?.currentPosition to exoPlayer?.duration }
                .distinctUntilChanged()
                .subscribe({ publishProgress(it) }, { BuzzLog.e(logTag, it) })
        } else if (shouldStopTicker) {
            // Disposal happens here and in release.
            progressSubscription?.dispose()
            progressSubscription = null
        }
    }

    private fun publishProgress(progress: Pair<Long?, Long?>) {
        val position = progress.first
        val totalDuration = progress.second

        // Either value is null when the player was released between the filter and the map.
        if (position == null || totalDuration == null) return

        // Recording the last pair lets onTracksChanged decide whether to send a synthetic final
        // progress event.
        playerEvents.onNext(PlayerEvents.ProgressChanged(position, totalDuration))
        lastProgressPosition = position
        lastProgressDuration = totalDuration
    }

    /**
     * Emits FinishedStateChanged(true) on every call, even though the player itself has not
     * reached ENDED; the ticker keeps running.
     */
    override fun finish() {
        pause()
        updateFinishedState(Player.STATE_ENDED)
    }

    /**
     * -1 when no player exists; the player's own unknown-duration value passes through unchanged.
     */
    override fun getDurationInMs(): Long = exoPlayer?.duration ?: -1L

    override fun getPlayerEvents(): Subject<PlayerEvents> = playerEvents

    override fun getPlayerView(): View? = playerView

    override fun init() {
        // Tear down any previous player, which also clears mediaSource and videoTag, so a source
        // must be loaded after init.
        exoPlayer?.let { release() }

        val newExoPlayer = SimpleExoPlayer.Builder(context)
            .setLoadControl(DefaultLoadControl.Builder()
                .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .build())
            .build()

        newExoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                BuzzLog.d(logTag, "onIsPlayingChanged($isPlaying)")
                playerEvents.onNext(PlayerEvents.Playing(isPlaying))
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                BuzzLog.d(logTag, "onLoadingChanged($isLoading)")
                playerEvents.onNext(PlayerEvents.Loading(isLoading))
            }

            // Errors that are not ExoPlaybackException, and types not listed below, emit nothing.
            override fun onPlayerError(playbackError: PlaybackException) {
                val error = playbackError as? ExoPlaybackException ?: return
                // An OutOfMemoryError cause is checked before the error type, so it is reported as
                // OUT_OF_MEMORY whatever its type.
                when (if (error.cause is OutOfMemoryError) TYPE_OUT_OF_MEMORY else error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> playerEvents.onNext(PlayerEvents.Error(PlayerError.SOURCE, error))
                    ExoPlaybackException.TYPE_RENDERER -> playerEvents.onNext(PlayerEvents.Error(PlayerError.RENDERER, error))
                    ExoPlaybackException.TYPE_UNEXPECTED -> playerEvents.onNext(PlayerEvents.Error(PlayerError.UNEXPECTED, error))
                    ExoPlaybackException.TYPE_REMOTE -> playerEvents.onNext(PlayerEvents.Error(PlayerError.REMOTE, error))
                    TYPE_OUT_OF_MEMORY -> playerEvents.onNext(PlayerEvents.Error(PlayerError.OUT_OF_MEMORY, error))
                }
            }

            // Each state report goes through all four updaters; each one checks its own condition
            // and updates only its own fields.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                BuzzLog.d("$logTag[${hashCode()}][${exoPlayer.toString()}]", "onPlayerStateChanged(playWhenReady[$playWhenReady], playbackState[$playbackState])")
                notifyPlayerReady(playbackState)
                updateProgressTicker(playWhenReady, playbackState)
                updateFinishedState(playbackState)
                updateStartedState(playWhenReady, playbackState)
            }

            override fun onTracksChanged(tracks: Tracks) {
                BuzzLog.d(logTag, "onTracksChanged(tracks: ${tracks.groups.size} groups)")
                BuzzLog.d(logTag, "onTracksChanged(lastPublishedProgressPosition: $lastProgressPosition)")
                BuzzLog.d(logTag, "onTracksChanged(lastPublishedProgressTotalDuration: $lastProgressDuration)")

                // Example: the last tick was at 9800 of 10000 ms, and 200 < 500, so
                // ProgressChanged(10000, 10000) is sent to complete the bar; a gap of 600 ms sends
                // nothing.
                if (lastProgressPosition > 0L &&
                        lastProgressDuration > 0L &&
                        (lastProgressPosition < lastProgressDuration) &&
                        (lastProgressDuration - lastProgressPosition) < FINAL_PROGRESS_THRESHOLD_MS) {
                    playerEvents.onNext(PlayerEvents.ProgressChanged(lastProgressDuration, lastProgressDuration))
                }

                // Reset after every track change, so the final event is sent at most once per
                // recorded progress.
                lastProgressPosition = -1
                lastProgressDuration = -1
            }
        })

        newExoPlayer.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                BuzzLog.d(logTag, "onRenderedFirstFrame()")
                playerEvents.onNext(PlayerEvents.RenderedFirstFrame)
            }
        })

        exoPlayer = newExoPlayer
    }

    /**
     * Must follow init, both because init's release clears these fields and because the ads loader
     * needs the player.
     */
    override fun loadVideoFromTag(tag: String) {
        mediaSource = buildMediaSource(tag)
        videoTag = tag
    }

    override fun loadVideoFromUrl(url: String) {
        TODO("not implemented")
    }

    override fun pause() {
        exoPlayer?.playWhenReady = false
    }

    override fun play() {
        prepareIfNotLoaded()
        exoPlayer?.playWhenReady = true
    }

    /**
     * Prepares only from IDLE, so repeated play calls do not reload the source; nothing happens if
     * no source was loaded.
     */
    override fun prepareIfNotLoaded() {
        exoPlayer?.let { player ->
            if (player.playbackState == Player.STATE_IDLE) {
                mediaSource?.let { player.prepare(it) }
            }
        }
    }

    /**
     * Returns the object to its pre-init state, so init can be called again afterwards.
     */
    override fun release() {
        progressSubscription?.dispose()
        progressSubscription = null

        exoPlayer?.release()
        exoPlayer = null

        adsLoader?.setPlayer(null)
        adsLoader?.release()
        adsLoader = null

        playerView = null
        startedPlaying = false
        finishedPlaying = false
        mediaSource = null
        videoTag = null

        lastProgressPosition = -1L
        lastProgressDuration = -1L
    }

    /**
     * Does nothing unless a player and a stored tag both exist; otherwise it stops playback,
     * rebuilds the source with a new ads loader, prepares it and starts playing.
     */
    override fun replay(callbackNeeded: Boolean) {
        val player = exoPlayer
        val tag = videoTag

        if (player != null && tag != null) {
            player.stop()

            loadVideoFromTag(tag)
            mediaSource?.let { exoPlayer?.prepare(it) }

            exoPlayer?.playWhenReady = true

            if (callbackNeeded) {
                playerEvents.onNext(PlayerEvents.Replayed)
            }
        }
    }

    override fun setVideoView(textureView: TextureView) {
        exoPlayer?.setVideoTextureView(textureView)
    }

    override fun setVolume(volume: Float) {
        exoPlayer?.setVolume(volume)
    }

    override fun stop() {
        exoPlayer?.stop()
    }
}
