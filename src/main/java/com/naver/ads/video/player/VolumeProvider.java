/*
 * Reports the current volume as an int; implementations decide its range.
 */
package com.naver.ads.video.player;

public interface VolumeProvider {
    int getVolume();
}
