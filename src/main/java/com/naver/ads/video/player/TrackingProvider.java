/*
 * Memberless type that serves as the upper bound for PlayerView's type parameter.
 */
package com.naver.ads.video.player;

public interface TrackingProvider {
}
