package com.naver.gfpsdk

import ad.omid.GfpNativeVideoOptions
import model.RenderOptions
import android.graphics.Rect

/**
 * Holds the values fixed when it is built; the fields cannot be changed afterwards.
 */
class AdRenderOptions : RenderOptions {

    class Builder {
        private var theme: AdProvider? = null
        /**
         * Defaults are one ad, zero padding, sound on, autoplay on, and not skippable.
         */
        private var adCount = 1
        private var richMediaPaddingInDp = Rect(0, 0, 0, 0)
        private var muted = false
        private var autoPlay = true
        private var skippable = false
        private var fullScreen = false

        /**
         * 광고 개수를 설정합니다.
         *
         * @param adCount 광고 개수
         * @return Builder 객체
         */
        fun setAdCount(adCount: Int): Builder {
            // No range check is made, so zero or negative counts reach adCount unchanged.
            this.adCount = adCount
            return this
        }

        /**
         * 음소거 여부를 설정합니다.
         *
         * @param muted 음소거 여부
         * @return Builder 객체
         */
        fun setMuted(muted: Boolean): Builder {
            this.muted = muted
            return this
        }

        /**
         * 스킵 가능 여부를 설정합니다.
         *
         * @param skippable 스킵 가능 여부
         * @return Builder 객체
         */
        fun setSkippable(skippable: Boolean): Builder {
            this.skippable = skippable
            return this
        }

        /**
         * 자동 재생 여부를 설정합니다.
         *
         * @param autoPlay 자동 재생 여부
         * @return Builder 객체
         */
        fun setAutoPlay(autoPlay: Boolean): Builder {
            this.autoPlay = autoPlay
            return this
        }

        /**
         * 광고 테마를 설정합니다.
         *
         * @param theme 광고 테마
         * @return Builder 객체
         * @see AdProvider
         */
        fun setTheme(theme: AdProvider): Builder {
            this.theme = theme
            return this
        }

        /**
         * 리치미디어 광고의 패딩 값을 설정합니다.
         *
         * @param richMediaPaddingInDp 패딩 값 (dp)
         * @return Builder 객체
         */
        fun setRichMediaPadding(richMediaPaddingInDp: Rect): Builder {
            // The Rect is stored by reference. Later changes to the caller's Rect also change the
            // padding of options built from it.
            this.richMediaPaddingInDp = richMediaPaddingInDp
            return this
        }

        /**
         * 풀스크린 여부를 설정합니다.
         *
         * @param fullScreen 풀스크린 여부
         * @return Builder 객체
         */
        fun setFullScreen(fullScreen: Boolean): Builder {
            this.fullScreen = fullScreen
            return this
        }

        /**
         * Each build creates a fresh GfpNativeVideoOptions with its defaults; the builder offers
         * no way to set it.
         */
        fun build(): AdRenderOptions {
            // endCardEnabled 는 항상 false 로 전달됩니다.
            return AdRenderOptions(
                theme = theme,
                adCount = adCount,
                richMediaPaddingInDp = richMediaPaddingInDp,
                muted = muted,
                autoPlay = autoPlay,
                skippable = skippable,
                endCardEnabled = false,
                fullScreen = fullScreen,
                videoOptions = GfpNativeVideoOptions()
            )
        }
    }

    /**
     * With source retention the annotation is dropped at compile time and is not visible at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    private val theme: AdProvider?

    /**
     * 광고 개수를 반환합니다.
     * @return 광고 개수
     */
    override val adCount: Int

    /**
     * 리치미디어 패딩 정보를 반환합니다.
     * @return 리치미디어 패딩 정보 객체 <code>Rect</code>
     */
    override val richMediaPadding: Rect
    private val muted: Boolean
    private val autoPlay: Boolean
    private val skippable: Boolean
    private val endCardEnabled: Boolean
    private val videoOptions: GfpNativeVideoOptions
    private val fullScreen: Boolean

    constructor(
        theme: AdProvider?,
        adCount: Int,
        richMediaPaddingInDp: Rect,
        muted: Boolean,
        autoPlay: Boolean,
        skippable: Boolean,
        endCardEnabled: Boolean,
        fullScreen: Boolean,
        videoOptions: GfpNativeVideoOptions
    ) {
        this.theme = theme
        this.adCount = adCount
        // The value is stored in dp as given; no conversion to pixels happens here.
        this.richMediaPadding = richMediaPaddingInDp
        this.muted = muted
        this.autoPlay = autoPlay
        this.skippable = skippable
        this.endCardEnabled = endCardEnabled
        this.fullScreen = fullScreen
        this.videoOptions = videoOptions
    }

    /**
     * 광고 테마를 반환합니다.
     * @return 광고 테마
     */
    override fun getTheme(): AdProvider? {
        return theme
    }

    /**
     * 음소거 여부를 반환합니다.
     * @return 음소거 여부
     */
    override fun isMuted(): Boolean {
        return muted
    }

    /**
     * 자동 재생 여부를 반환합니다.
     * @return 자동 재생 여부
     */
    override fun isAutoPlay(): Boolean {
        return autoPlay
    }

    /**
     * 스킵 가능 여부를 반환합니다.
     * @return 스킵 가능 여부
     */
    override fun isSkippable(): Boolean {
        return skippable
    }

    /**
     * EndCard 표시 여부를 반환합니다.
     * @return EndCard 표시 여부
     */
    override fun isEndCardEnabled(): Boolean {
        return endCardEnabled
    }

    /**
     * Returns the same instance that was passed in at construction.
     */
    override fun getVideoOptions(): GfpNativeVideoOptions {
        return videoOptions
    }

    /**
     * 풀스크린 모드 여부를 반환합니다.
     * @return 풀스크린 모드 여부
     */
    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    companion object {
        /**
         * The states are distinct values, 0 through 3.
         */
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_READY = 2
        const val STATE_ERROR = 3
    }
}
