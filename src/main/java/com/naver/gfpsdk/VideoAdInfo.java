/*
 * Deprecated, serializable holder for one video media file: its URL, width, height, bitrate and
 * MIME type. Values are set through the constructor and can be changed through setters without
 * validation.
 */
package com.naver.gfpsdk;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * fields makes previously serialized instances unreadable.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Deprecated
public class VideoAdInfo implements Serializable {
    public String mediaUrl;
    public int width;
    public int height;
    public int bitrate;
    public String mimeType;

    public VideoAdInfo(String mediaUrl, int width, int height, int bitrate, String mimeType) {
        this.mediaUrl = mediaUrl;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.mimeType = mimeType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
