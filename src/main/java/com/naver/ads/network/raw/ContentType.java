/*
 * Collects MIME type and charset strings as constants, each built at class load by joining a
 * top-level type constant, a slash and a subtype, so MIME_PNG is image/png and MIME_MP4 is
 * video/mp4.
 */
package com.naver.ads.network.raw;

import androidx.annotation.NonNull;

public final class ContentType {
    @NonNull
    public static final String CHARSET_KEY = "charset";

    @NonNull
    public static final String CHARSET_UTF8 = "UTF-8";

    @NonNull
    public static final String APPLICATION_TYPE = "application";

    @NonNull
    public static final String IMAGE_TYPE = "image";

    @NonNull
    public static final String TEXT_TYPE = "text";

    @NonNull
    public static final String VIDEO_TYPE = "video";

    @NonNull
    public static final String WILDCARD_TYPE = "*";

    @NonNull
    public static final String MIME_JSON = (APPLICATION_TYPE + "/" + "json");
    /**
     * No space follows the semicolon, so the value is application/json;charset=UTF-8. An exact
     * string comparison against application/json; charset=UTF-8 would not match it.
     */
    @NonNull
    public static final String MIME_JSON_UTF8 = MIME_JSON + ";" + CHARSET_KEY + "=" + CHARSET_UTF8;

    /**
     * Two HLS playlist spellings are kept as separate strings: this x- form and MIME_HLS below.
     */
    @NonNull
    public static final String MIME_HLS_X = (APPLICATION_TYPE + "/" + "x-mpegURL");

    @NonNull
    public static final String MIME_JAVASCRIPT_X = APPLICATION_TYPE + "/" + "x-javascript";

    @NonNull
    public static final String MIME_HLS = APPLICATION_TYPE + "/" + "vnd.apple.mpegurl";

    /**
     * image/jpg and image/jpeg are distinct strings, so checks for JPEG content may need both.
     */
    @NonNull
    public static final String MIME_JPG = IMAGE_TYPE + "/" + "jpg";
    @NonNull
    public static final String MIME_JPEG = IMAGE_TYPE + "/" + "jpeg";
    @NonNull
    public static final String MIME_PNG = IMAGE_TYPE + "/" + "png";
    @NonNull
    public static final String MIME_GIF = IMAGE_TYPE + "/" + "gif";
    @NonNull
    public static final String MIME_BMP = IMAGE_TYPE + "/" + "bmp";

    @NonNull
    public static final String MIME_PLAIN = TEXT_TYPE + "/" + "plain";
    @NonNull
    public static final String MIME_HTML = TEXT_TYPE + "/" + "html";
    @NonNull
    public static final String MIME_JAVASCRIPT = TEXT_TYPE + "/" + "javascript";
    @NonNull
    public static final String MIME_XML = TEXT_TYPE + "/" + "xml";

    @NonNull
    public static final String MIME_MP4 = VIDEO_TYPE + "/" + "mp4";

    /**
     * Every member is static, so this instance carries no state of its own.
     */
    @NonNull
    public static final ContentType INSTANCE = new ContentType();

}
