package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

import android.os.Parcelable;

/**
 * Represents a Java Script resource to be loaded.
 * <p>
 * Interface representing "JavaScriptResource" element in VAST specification.
 */
public interface JavaScriptResource extends Parcelable {
    /**
     * The API framework of the script.
     */
    @l_2
    String getApiFramework();

    /**
     * Whether the script may be executed without a browser.
     */
    @m_2
    Boolean getBrowserOptional();

    /**
     * The URI of the script to execute.
     */
    @m_2
    String getUri();
}
