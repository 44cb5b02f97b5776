package com.naver.gfpsdk;

import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.naver.gfpsdk.mediation.AdVideoPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Mutable options. Defaults are unmuted, default tags, PRE_ROLL, 8000 ms timeout, skip delay -1
 * (unset) and SYSTEM player.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class AdViewOptions {
    public static final int DEFAULT_TIMEOUT_MS = 8000;
    public static final int UNSET_VALUE = -1;
    public boolean muted;
    // A HashSet copy of the default tags, so edits here leave AdTags' own set untouched.
    public final Set<String> tags = new HashSet<>(AdTags.getDefaultTags());
    public AdPosition rollPosition = AdPosition.PRE_ROLL;
    public int timeoutMillis = DEFAULT_TIMEOUT_MS;
    // UNSET_VALUE (-1) marks "no skip delay". setSkipDelay stores any value as given, with no
    // range check.
    public int skipDelay = UNSET_VALUE;
    public SupportedLanguage playerType = SupportedLanguage.SYSTEM;
    public FrameLayout container;
    public AdVideoPlayer videoPlayer;

    public void setContainer(@NonNull FrameLayout container) {
        this.container = container;
    }

    public void setRollPosition(@NonNull AdPosition rollPosition) {
        this.rollPosition = rollPosition;
    }

    public void setVideoPlayer(@NonNull AdVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * (Optional) skip delay.
     *
     * @param delay (Optional) {@link #UNSET_VALUE} when unset
     */
    public void setSkipDelay(@IntRange(from = 0L) int delay) {
        skipDelay = delay;
    }

    /**
     * (Optional) set player type. default value {@code SupportedLanguage.SYSTEM}
     *
     * @param playerType (Optional) default "SYSTEM"
     */
    public void setPlayerType(@NonNull SupportedLanguage playerType) {
        this.playerType = playerType;
    }

    /**
     * (Optional) set mediation timeout in milliseconds.
     *
     * @param timeoutMillis (optional) millis
     */
    public void setTimeoutMillis(@IntRange(from = 0L) int timeoutMillis) {
        // No range check: 0 or negative values are stored as given.
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * (Optional) Set initial mute state
     *
     * @param muted (Optional) default `false`
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * (Optional) Adds or removes the optional tags.
     *
     * @param enabled whether the optional tags are included
     */
    public void setTagsEnabled(boolean enabled) {
        // Adds or removes the whole AdTags.getTags() set. Removing also drops any default tag that
        // appears in it, and repeating a call changes nothing.
        Set<String> tags = AdTags.getTags();
        if (enabled) {
            this.tags.addAll(tags);
        } else {
            this.tags.removeAll(tags);
        }
    }

    /**
     * (Optional) Get the mute value
     *
     * @return (optional) Default `false`.
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * (Optional) Get the skip delay
     * @return (optional) Default `-1`.
     */
    public int getSkipDelay() {
        return skipDelay;
    }

    /**
     * (Optional) Get the ad tags
     */
    @NonNull
    public Set<String> getTags() {
        // Returns the live set, so caller edits change these options.
        return tags;
    }

    /**
     * (Optional) Get the player type
     * <p>
     * Default value {@code SupportedLanguage.SYSTEM}
     */
    @NonNull
    public SupportedLanguage getPlayerType() {
        // The field is public and may be null, so null reads as SYSTEM.
        return playerType != null ? playerType : SupportedLanguage.SYSTEM;
    }

    /**
     * (Optional) Get the ad position
     * <p>
     * Default value {@code PRE_ROLL}
     */
    @NonNull
    public AdPosition getRollPosition() {
        return rollPosition;
    }

    /**
     * (Optional) Get the mediation timeout value
     * <p>
     * Default value 8000
     *
     * @return timeout value in milliseconds
     */
    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * (Optional) Get the container.
     * @return FrameLayout
     */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * (Optional) Get the media player control
     * @return AdVideoPlayer
     */
    public AdVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }
}
