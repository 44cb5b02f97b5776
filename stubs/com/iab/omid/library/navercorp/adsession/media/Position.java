// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): where a video ad plays.
package com.iab.omid.library.navercorp.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
