/*
 * Mutable holder of one ad's playback snapshot: duration and position, frame size, provider name,
 * creative ID, loudness and mute flag. Each value is read and written through plain getters and
 * setters with no validation, and fields start at Java defaults of zero, null and false.
 */
package com.naver.gfpsdk;

/**
 * A holder of media player state.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AdPlaybackInfo {
    public double duration;
    public double currentPosition;
    public int width;
    public int height;
    public String providerName;
    public String creativeId;
    public double loudness;
    public boolean muted;

    public double getDuration() {
        return duration;
    }

    public double getCurrentPosition() {
        return currentPosition;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getLoudness() {
        return loudness;
    }

    // Only a strictly positive loudness counts. The default 0.0 or any negative value reports
    // false, so a provider that never sets loudness reads as having none.
    public boolean hasLoudness() {
        return loudness > 0.0d;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setCurrentPosition(double currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setLoudness(double loudness) {
        this.loudness = loudness;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
