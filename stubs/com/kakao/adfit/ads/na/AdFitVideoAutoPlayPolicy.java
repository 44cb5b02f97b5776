// Stand-in for Kakao AdFit (not served here): when videos play by themselves.
package com.kakao.adfit.ads.na;

public enum AdFitVideoAutoPlayPolicy { NONE, WIFI_ONLY, ALWAYS }
