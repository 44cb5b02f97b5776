/*
 * Names four ad formats; getAll builds a new array of them on each call.
 */
package com.naver.gfpsdk;

public enum AdType {
    IMAGE,
    VIDEO,
    RICH_MEDIA,
    UNKNOWN;
    public static final AdType[] getAll() {
        return new AdType[] { IMAGE, VIDEO, RICH_MEDIA, UNKNOWN };
    }
}
