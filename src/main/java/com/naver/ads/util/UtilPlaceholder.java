/*
 * Empty final class with no members, holding no state or behavior.
 */
package com.naver.ads.util;

public final class UtilPlaceholder {
}
