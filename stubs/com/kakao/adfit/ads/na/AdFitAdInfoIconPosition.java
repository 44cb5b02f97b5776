// Stand-in for Kakao AdFit (not served here): where the ad info icon goes.
package com.kakao.adfit.ads.na;

public enum AdFitAdInfoIconPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }
