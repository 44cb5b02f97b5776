// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): kinds of creative.
package com.iab.omid.library.navercorp.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
