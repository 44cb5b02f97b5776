// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): video player states.
package com.iab.omid.library.navercorp.adsession.media;

public enum PlayerState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }
