/*
 * Three stream-type constants that carry no data; the empty constructor adds nothing.
 */
package com.naver.gfpsdk;

public enum VideoStreamType {
    PROGRESSIVE,
    STREAMING,
    NOT_SUPPORT;

    VideoStreamType() {
    }
}
